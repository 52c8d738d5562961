/*
 * Arranges two headed sections in one root row. The first section holds two sliders and a column
 * of three split sliders. The second holds two sliders in a column. The constructor creates every
 * widget once and adds it as a child, and none gets text or a style. Each bounds change rebuilds
 * the layout tree in createScene around those fields and lays it over the group's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.slider.SplitSlider;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class DiffusionPanel extends ClippedGroup {

	public final Button diffInput;
	public final Label diffHeader;
	public final BarSlider diffKnobA;
	public final BarSlider diffKnobB;
	public final SplitSlider diffSlider1;
	public final SplitSlider diffSlider2;
	public final SplitSlider diffSlider3;
	public final Button modInput;
	public final Label modHeader;
	public final BarSlider modKnobA;
	public final BarSlider modKnobB;

	public DiffusionPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		this.diffInput = new Button(manager);
		this.addChild(this.diffInput);

		this.diffHeader = new Label(manager, "Diffusion");
		this.addChild(this.diffHeader);

		this.diffKnobA = new BarSlider(manager);
		this.addChild(this.diffKnobA);

		this.diffKnobB = new BarSlider(manager);
		this.addChild(this.diffKnobB);

		this.diffSlider1 = new SplitSlider(manager);
		// The three split sliders each set only a width of 200 scaled units, which is 250 at scale
		// 1.25.
		this.diffSlider1.setPreferredWidth(200f * Metrics.scale);
		this.addChild(this.diffSlider1);

		this.diffSlider2 = new SplitSlider(manager);
		this.diffSlider2.setPreferredWidth(200f * Metrics.scale);
		this.addChild(this.diffSlider2);

		this.diffSlider3 = new SplitSlider(manager);
		this.diffSlider3.setPreferredWidth(200f * Metrics.scale);
		this.addChild(this.diffSlider3);

		this.modInput = new Button(manager);
		this.addChild(this.modInput);

		this.modHeader = new Label(manager, "Modulation");
		this.addChild(this.modHeader);

		this.modKnobA = new BarSlider(manager);
		this.addChild(this.modKnobA);

		this.modKnobB = new BarSlider(manager);
		this.addChild(this.modKnobB);
	}

	@Override
	public final void onBoundsChanged() {
		// A new tree of eight layout nodes is built and laid out on every call. The widget fields
		// stay the same objects.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The root row gets two children: col7, which wraps the diffusion section on its own, and
		// then the modulation section.
		HorizontalLayout root = new HorizontalLayout(4, 10f * Metrics.scale);
		{
			ColumnLayout col7 = new ColumnLayout(0, 1f * Metrics.scale);
			{
				HeaderFooterLayout bx = new HeaderFooterLayout();
				bx.footer = this.diffInput;
				bx.header = this.diffHeader;
				{
					HorizontalLayout row2 = new HorizontalLayout(0, 20f * Metrics.scale);
					// crossAlign is assigned only on this row. The root and the modulation column
					// are left as constructed.
					row2.crossAlign = 0;
					row2.addChild(this.diffKnobA);
					row2.addChild(this.diffKnobB);
					{
						// The split sliders stack in a column, which becomes the row's third child
						// after diffKnobA and diffKnobB.
						ColumnLayout col1 = new ColumnLayout(0, 5f * Metrics.scale);
						col1.addChild(this.diffSlider1);
						col1.addChild(this.diffSlider2);
						col1.addChild(this.diffSlider3);
						col1.build();
						row2.addChild(col1);
					}
					row2.build();
					bx.addChild(row2);
				}
				bx.build();
				col7.addChild(bx);
			}
			col7.build();
			root.addChild(col7);
		}
		{
			// The modulation section uses its own footer button and header label and stacks its
			// two sliders in a column.
			HeaderFooterLayout bx = new HeaderFooterLayout();
			bx.footer = this.modInput;
			bx.header = this.modHeader;
			{
				ColumnLayout col1 = new ColumnLayout(0, 1f * Metrics.scale);
				col1.addChild(this.modKnobA);
				col1.addChild(this.modKnobB);
				col1.build();
				bx.addChild(col1);
			}
			bx.build();
			root.addChild(bx);
		}
		// The root is built last, after both of its children have been built and added.
		root.build();
		return root;
	}
}

/*
 * Places two large sliders and a headed output-EQ section, which has two more sliders, in one root
 * row. Widgets are made and added once in the constructor. Each bounds change builds a new layout
 * tree around them in createScene, and the tree is laid out over the group's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class OutputEqPanel extends ClippedGroup {

	public final BarSlider lowKnob;
	public final BarSlider highKnob;
	public final Button eqInput;
	public final Label eqHeader;
	public final BarSlider eqKnobA;
	public final BarSlider eqKnobB;

	public OutputEqPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		this.lowKnob = new BarSlider(manager);
		// lowKnob and highKnob each ask for 130 by 130 scaled units, which is 195 by 195 at scale
		// 1.5. The section's two sliders get no size here.
		this.lowKnob.setPreferredHeight(130f * Metrics.scale);
		this.lowKnob.setPreferredWidth(130f * Metrics.scale);
		this.addChild(this.lowKnob);

		this.highKnob = new BarSlider(manager);
		this.highKnob.setPreferredHeight(130f * Metrics.scale);
		this.highKnob.setPreferredWidth(130f * Metrics.scale);
		this.addChild(this.highKnob);

		this.eqInput = new Button(manager);
		this.addChild(this.eqInput);

		this.eqHeader = new Label(manager, "Output EQ");
		this.addChild(this.eqHeader);

		this.eqKnobA = new BarSlider(manager);
		this.addChild(this.eqKnobA);

		this.eqKnobB = new BarSlider(manager);
		this.addChild(this.eqKnobB);
	}

	@Override
	public final void onBoundsChanged() {
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The root's children, in order, are lowKnob, highKnob, then the section. crossAlign is
		// assigned on the root itself here.
		HorizontalLayout root = new HorizontalLayout(4, 20f * Metrics.scale);
		root.crossAlign = 0;
		{
			root.addChild(this.lowKnob);
			root.addChild(this.highKnob);
		}
		{
			HeaderFooterLayout bx = new HeaderFooterLayout();
			bx.footer = this.eqInput;
			bx.header = this.eqHeader;
			{
				// 0f multiplied by Metrics.scale is 0 at every scale, so this column's float
				// argument never grows with scaling.
				ColumnLayout col1 = new ColumnLayout(0, 0f * Metrics.scale);
				col1.addChild(this.eqKnobA);
				col1.addChild(this.eqKnobB);
				col1.build();
				bx.addChild(col1);
			}
			bx.build();
			root.addChild(bx);
		}
		// The root is built after the section has been built and added, which keeps the
		// inner-to-outer order.
		root.build();
		return root;
	}
}

/*
 * Shows three headed sections. The early-reflections section (a SignalBase plus two sliders) and
 * the size section (two sliders) are stacked in one column. The levels section (three split
 * sliders) follows that column in the root row. Widgets are created and added once in the
 * constructor. createScene wraps them in a new layout tree on every bounds change, and the tree is
 * laid over the current origin and size. A widget needs both an addChild in the constructor and a
 * place in createScene to be a child of the group and also positioned.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.slider.FixedSplitSlider;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class EarlyReflectionsPanel extends ClippedGroup {

	public final Button erInput;
	public final Label erHeader;
	public final SignalBase erSlider;
	public final BarSlider erKnobA;
	public final BarSlider erKnobB;
	public final Button sizeInput;
	public final Label sizeHeader;
	public final BarSlider sizeKnobA;
	public final BarSlider sizeKnobB;
	public final Button levelsInput;
	public final Label levelsHeader;
	public final FixedSplitSlider levelSlider1;
	public final FixedSplitSlider levelSlider2;
	public final FixedSplitSlider levelSlider3;

	public EarlyReflectionsPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		this.erInput = new Button(manager);
		this.addChild(this.erInput);

		this.erHeader = new Label(manager, "Early Reflections");
		this.addChild(this.erHeader);

		this.erSlider = new SignalBase(manager);
		// Only the width is set here, at 120 scaled units. At scale 2 that is 240.
		this.erSlider.setPreferredWidth(120f * Metrics.scale);
		this.addChild(this.erSlider);

		this.erKnobA = new BarSlider(manager);
		this.addChild(this.erKnobA);

		this.erKnobB = new BarSlider(manager);
		this.addChild(this.erKnobB);

		this.sizeInput = new Button(manager);
		this.addChild(this.sizeInput);

		this.sizeHeader = new Label(manager, "Size");
		this.addChild(this.sizeHeader);

		this.sizeKnobA = new BarSlider(manager);
		// The two size sliders each ask for a square of 130 scaled units, which is 260 by 260 at
		// scale 2. The two sliders next to erSlider are given no size here.
		this.sizeKnobA.setPreferredHeight(130f * Metrics.scale);
		this.sizeKnobA.setPreferredWidth(130f * Metrics.scale);
		this.addChild(this.sizeKnobA);

		this.sizeKnobB = new BarSlider(manager);
		this.sizeKnobB.setPreferredHeight(130f * Metrics.scale);
		this.sizeKnobB.setPreferredWidth(130f * Metrics.scale);
		this.addChild(this.sizeKnobB);

		this.levelsInput = new Button(manager);
		this.addChild(this.levelsInput);

		this.levelsHeader = new Label(manager, "Levels");
		this.addChild(this.levelsHeader);

		this.levelSlider1 = new FixedSplitSlider(manager);
		// The level sliders set only a height, 300 scaled units. That is the largest size value in
		// this panel, and 450 at scale 1.5.
		this.levelSlider1.setPreferredHeight(300f * Metrics.scale);
		this.addChild(this.levelSlider1);

		this.levelSlider2 = new FixedSplitSlider(manager);
		this.levelSlider2.setPreferredHeight(300f * Metrics.scale);
		this.addChild(this.levelSlider2);

		this.levelSlider3 = new FixedSplitSlider(manager);
		this.levelSlider3.setPreferredHeight(300f * Metrics.scale);
		this.addChild(this.levelSlider3);
	}

	@Override
	public final void onBoundsChanged() {
		// Each call allocates eight new layout nodes around the same fourteen widget fields.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The root row has two children: col1, holding the early-reflections and size sections,
		// and then the levels section.
		HorizontalLayout root = new HorizontalLayout(4, 10f * Metrics.scale);
		{
			ColumnLayout col1 = new ColumnLayout(0, 1f * Metrics.scale);
			{
				HeaderFooterLayout bx = new HeaderFooterLayout();
				bx.footer = this.erInput;
				bx.header = this.erHeader;
				{
					HorizontalLayout row2 = new HorizontalLayout(0, 20f * Metrics.scale);
					// crossAlign is assigned on this inner row and on the size row, not on the
					// root or on the levels row.
					row2.crossAlign = 0;
					row2.addChild(this.erSlider);
					row2.addChild(this.erKnobA);
					row2.addChild(this.erKnobB);
					row2.build();
					bx.addChild(row2);
				}
				bx.build();
				col1.addChild(bx);
			}
			{
				// The size section is col1's second child, after the early-reflections section,
				// and it has its own footer button and header label.
				HeaderFooterLayout bx = new HeaderFooterLayout();
				bx.footer = this.sizeInput;
				bx.header = this.sizeHeader;
				{
					HorizontalLayout row2 = new HorizontalLayout(0, 20f * Metrics.scale);
					row2.crossAlign = 0;
					row2.addChild(this.sizeKnobA);
					row2.addChild(this.sizeKnobB);
					row2.build();
					bx.addChild(row2);
				}
				bx.build();
				col1.addChild(bx);
			}
			col1.build();
			root.addChild(col1);
		}
		{
			HeaderFooterLayout bx = new HeaderFooterLayout();
			bx.footer = this.levelsInput;
			bx.header = this.levelsHeader;
			{
				// The three level sliders share one row, with a float argument of 1 multiplied by
				// Metrics.scale.
				HorizontalLayout row1 = new HorizontalLayout(0, 1f * Metrics.scale);
				row1.addChild(this.levelSlider1);
				row1.addChild(this.levelSlider2);
				row1.addChild(this.levelSlider3);
				row1.build();
				bx.addChild(row1);
			}
			bx.build();
			root.addChild(bx);
		}
		// The root is built only after col1 and the levels section have been built and added.
		root.build();
		return root;
	}
}

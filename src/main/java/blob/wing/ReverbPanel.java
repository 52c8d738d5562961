/*
 * Lays out a plate reverb designer in a root column. The column's first entry is a row holding the
 * PLATE section and the Output EQ section. Its second entry is the Modulation section. The PLATE
 * section's row holds two small columns, SignalBase with one slider and another slider with the
 * Echoes toggle, followed by five split sliders. All widgets are created once and added as
 * children in the constructor. Every bounds change rebuilds the layout tree in createScene around
 * those fields and lays it over the group's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.slider.FixedSplitSlider;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class ReverbPanel extends ClippedGroup {

	public final Button inputLevel;
	public final Label plateHeader;
	public final SignalBase plateSlider;
	public final BarSlider plateKnobA;
	public final BarSlider plateKnobB;
	public final ToggleButton echoesToggle;
	public final FixedSplitSlider echoSlider1;
	public final FixedSplitSlider echoSlider2;
	public final FixedSplitSlider echoSlider3;
	public final FixedSplitSlider echoSlider4;
	public final FixedSplitSlider echoSlider5;
	public final Button outputLevel;
	public final Label outputEqHeader;
	public final BarSlider outputEqKnobA;
	public final BarSlider outputEqKnobB;
	public final Button modInput;
	public final Label modulationHeader;
	public final BarSlider modKnobA;
	public final BarSlider modKnobB;

	public ReverbPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		this.inputLevel = new Button(manager);
		this.addChild(this.inputLevel);

		this.plateHeader = new Label(manager, "PLATE Reverb Designer");
		this.addChild(this.plateHeader);

		this.plateSlider = new SignalBase(manager);
		// Only the width is set, 150 scaled units, which is 300 at scale 2.
		this.plateSlider.setPreferredWidth(150f * Metrics.scale);
		this.addChild(this.plateSlider);

		this.plateKnobA = new BarSlider(manager);
		this.addChild(this.plateKnobA);

		this.plateKnobB = new BarSlider(manager);
		this.addChild(this.plateKnobB);

		this.echoesToggle = new ToggleButton(manager, "Echoes");
		this.addChild(this.echoesToggle);

		this.echoSlider1 = new FixedSplitSlider(manager);
		// Each echo slider asks for 220 by 40 scaled units, which is 330 by 60 at scale 1.5. The
		// five share identical sizes.
		this.echoSlider1.setPreferredHeight(220f * Metrics.scale);
		this.echoSlider1.setPreferredWidth(40f * Metrics.scale);
		this.addChild(this.echoSlider1);

		this.echoSlider2 = new FixedSplitSlider(manager);
		this.echoSlider2.setPreferredHeight(220f * Metrics.scale);
		this.echoSlider2.setPreferredWidth(40f * Metrics.scale);
		this.addChild(this.echoSlider2);

		this.echoSlider3 = new FixedSplitSlider(manager);
		this.echoSlider3.setPreferredHeight(220f * Metrics.scale);
		this.echoSlider3.setPreferredWidth(40f * Metrics.scale);
		this.addChild(this.echoSlider3);

		this.echoSlider4 = new FixedSplitSlider(manager);
		this.echoSlider4.setPreferredHeight(220f * Metrics.scale);
		this.echoSlider4.setPreferredWidth(40f * Metrics.scale);
		this.addChild(this.echoSlider4);

		this.echoSlider5 = new FixedSplitSlider(manager);
		this.echoSlider5.setPreferredHeight(220f * Metrics.scale);
		this.echoSlider5.setPreferredWidth(40f * Metrics.scale);
		this.addChild(this.echoSlider5);

		this.outputLevel = new Button(manager);
		this.addChild(this.outputLevel);

		this.outputEqHeader = new Label(manager, "Output EQ");
		this.addChild(this.outputEqHeader);

		this.outputEqKnobA = new BarSlider(manager);
		this.addChild(this.outputEqKnobA);

		this.outputEqKnobB = new BarSlider(manager);
		this.addChild(this.outputEqKnobB);

		this.modInput = new Button(manager);
		this.addChild(this.modInput);

		this.modulationHeader = new Label(manager, "Modulation");
		this.addChild(this.modulationHeader);

		this.modKnobA = new BarSlider(manager);
		this.addChild(this.modKnobA);

		this.modKnobB = new BarSlider(manager);
		this.addChild(this.modKnobB);

	}

	@Override
	public final void onBoundsChanged() {
		// Every call allocates ten new layout nodes: root, row0, three header/footer frames, two
		// rows and three columns. The widget fields are reused.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The root is a column. row0 is its first child and the modulation section its second.
		ColumnLayout root = new ColumnLayout(0, 10f * Metrics.scale);
		{
			HorizontalLayout row0 = new HorizontalLayout(0, 10f * Metrics.scale);
			{
				HeaderFooterLayout bx = new HeaderFooterLayout();
				bx.footer = this.inputLevel;
				bx.header = this.plateHeader;
				{
					// row1's children, in order, are two columns, then echoSlider1 through
					// echoSlider5.
					HorizontalLayout row1 = new HorizontalLayout(0, 10f * Metrics.scale);
					{
						ColumnLayout col1 = new ColumnLayout(0, 10f * Metrics.scale);
						col1.addChild(this.plateSlider);
						col1.addChild(this.plateKnobA);
						col1.build();
						row1.addChild(col1);
					}
					{
						ColumnLayout col1 = new ColumnLayout(0, 10f * Metrics.scale);
						col1.addChild(this.plateKnobB);
						// The toggle is the second entry of this column, after plateKnobB.
						col1.addChild(this.echoesToggle);
						col1.build();
						row1.addChild(col1);
					}
					row1.addChild(this.echoSlider1);
					row1.addChild(this.echoSlider2);
					row1.addChild(this.echoSlider3);
					row1.addChild(this.echoSlider4);
					row1.addChild(this.echoSlider5);
					row1.build();
					bx.addChild(row1);
				}
				bx.build();
				row0.addChild(bx);
			}
			{
				// The Output EQ section is row0's second child. It has its own footer button and
				// header and stacks two sliders in a column.
				HeaderFooterLayout bx = new HeaderFooterLayout();
				bx.footer = this.outputLevel;
				bx.header = this.outputEqHeader;
				{
					ColumnLayout col2 = new ColumnLayout(0, 10f * Metrics.scale);
					col2.addChild(this.outputEqKnobA);
					col2.addChild(this.outputEqKnobB);
					col2.build();
					bx.addChild(col2);
				}
				bx.build();
				row0.addChild(bx);
			}
			row0.build();
			root.addChild(row0);
		}
		{
			HeaderFooterLayout bx = new HeaderFooterLayout();
			bx.footer = this.modInput;
			bx.header = this.modulationHeader;
			{
				// 0f multiplied by Metrics.scale is 0 at any scale, unlike the 10-unit values used
				// everywhere else in this tree.
				HorizontalLayout row1 = new HorizontalLayout(0, 0f * Metrics.scale);
				row1.addChild(this.modKnobA);
				row1.addChild(this.modKnobB);
				row1.build();
				bx.addChild(row1);
			}
			bx.build();
			root.addChild(bx);
		}
		// The root is built only after row0 and the modulation section have been built and added.
		root.build();
		return root;
	}
}

/*
 * Builds a panel with a footer button, a header label, a bar meter and six sliders. The sliders
 * sit in two rows of three, in a column that follows the meter in one row. Widgets are created and
 * added once in the constructor. Each bounds change rebuilds createScene's layout tree around
 * those same fields and lays it over the group's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.ui.tabs.Spacer;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class TubeCbPanel extends ClippedGroup {

	public final Button tubeInput;
	public final Label tubeHeader;
	public final BarMeter tubeMeter;
	public final BarSlider tubeKnobA;
	public final BarSlider tubeKnobB;
	public final BarSlider tubeKnobC;
	public final BarSlider tubeKnobD;
	public final BarSlider tubeKnobE;
	public final BarSlider tubeKnobF;

	public TubeCbPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		// tubeInput: slCompCb
		this.tubeInput = new Button(manager);
		this.tubeInput.setText("slCompCb");
		this.addChild(this.tubeInput);

		this.tubeHeader = new Label(manager, "Tube CB");
		this.addChild(this.tubeHeader);

		this.tubeMeter = new BarMeter(manager);
		// The meter asks for 230 by 18 scaled units, which is 460 by 36 at scale 2.
		this.tubeMeter.setPreferredHeight(230f * Metrics.scale);
		this.tubeMeter.setPreferredWidth(18f * Metrics.scale);
		this.addChild(this.tubeMeter);

		// tubeKnobA: slCompCb
		this.tubeKnobA = new BarSlider(manager);
		this.tubeKnobA.setStyle("slCompCb");
		this.addChild(this.tubeKnobA);

		// tubeKnobB: slCompCb
		this.tubeKnobB = new BarSlider(manager);
		this.tubeKnobB.setStyle("slCompCb");
		this.addChild(this.tubeKnobB);

		// tubeKnobC: slCompCb
		this.tubeKnobC = new BarSlider(manager);
		this.tubeKnobC.setStyle("slCompCb");
		this.addChild(this.tubeKnobC);

		// tubeKnobD: slCompCb
		this.tubeKnobD = new BarSlider(manager);
		this.tubeKnobD.setStyle("slCompCb");
		this.addChild(this.tubeKnobD);

		// tubeKnobE: slCompCb
		this.tubeKnobE = new BarSlider(manager);
		this.tubeKnobE.setStyle("slCompCb");
		this.addChild(this.tubeKnobE);

		// tubeKnobF: slCompCb
		this.tubeKnobF = new BarSlider(manager);
		this.tubeKnobF.setStyle("slCompCb");
		this.addChild(this.tubeKnobF);
	}

	@Override
	public final void onBoundsChanged() {
		// Besides the layout nodes, each call also constructs two new Spacer widgets with
		// screenMgr. Only the fields persist.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		HeaderFooterLayout bx4 = new HeaderFooterLayout();
		bx4.footer = this.tubeInput;
		bx4.header = this.tubeHeader;
		{
			PaddedNode bx = new PaddedNode();
			bx.setMargins(12f * Metrics.scale);
			{
				// Row order is a 25-unit spacer, the meter, a 25-unit spacer, then the slider
				// grid. The row's own float argument is 0 at any scale.
				HorizontalLayout row = new HorizontalLayout(0, 0f * Metrics.scale);
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(25f * Metrics.scale);
					row.addChild(spacer);
				}
				{
					row.addChild(this.tubeMeter);
				}
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(25f * Metrics.scale);
					row.addChild(spacer);
				}
				{
					// The grid is two rows of three: tubeKnobA to tubeKnobC, then tubeKnobD to
					// tubeKnobF. A slider field left out of these rows is still a child of the
					// group but gets no place in this tree.
					ColumnLayout col2 = new ColumnLayout(0, 40f * Metrics.scale);
					{
						HorizontalLayout row2 = new HorizontalLayout(0, 30f * Metrics.scale);
						{
							row2.addChild(this.tubeKnobA);
						}
						{
							row2.addChild(this.tubeKnobB);
						}
						{
							row2.addChild(this.tubeKnobC);
						}
						// Each row is built before it is added to col2, and col2 is built before
						// it is added to the outer row.
						row2.build();
						col2.addChild(row2);
					}
					{
						HorizontalLayout row2 = new HorizontalLayout(0, 30f * Metrics.scale);
						{
							row2.addChild(this.tubeKnobD);
						}
						{
							row2.addChild(this.tubeKnobE);
						}
						{
							row2.addChild(this.tubeKnobF);
						}
						row2.build();
						col2.addChild(row2);
					}
					col2.build();
					row.addChild(col2);
				}
				row.build();
				bx.child = row;
			}
			bx.build();
			bx4.addChild(bx);
		}
		// The outermost node is built last and returned without layout. onBoundsChanged supplies
		// the bounds.
		bx4.build();
		return bx4;
	}
}

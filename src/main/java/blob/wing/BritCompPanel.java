/*
 * Builds a panel from one button, a header label, a vertical bar meter and five sliders. The
 * constructor creates each widget once and registers it with addChild. On each bounds change,
 * createScene wraps those same widget instances in a new tree of layout nodes and lays the tree
 * out over the group's current origin and size. Only the widgets last between calls, because every
 * call rebuilds the layout tree.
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

public final class BritCompPanel extends ClippedGroup {

	public final Button britInput;
	public final Label britHeader;
	public final BarMeter britMeter;
	public final BarSlider britKnobA;
	public final BarSlider britKnobB;
	public final BarSlider britKnobC;
	public final BarSlider britKnobD;
	public final BarSlider britKnobE;

	public BritCompPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		// britInput: slBritComp
		this.britInput = new Button(manager);
		this.britInput.setText("slBritComp");
		this.addChild(this.britInput);

		this.britHeader = new Label(manager, "Brit Comp");
		this.addChild(this.britHeader);

		this.britMeter = new BarMeter(manager);
		// All sizes are multiplied by Metrics.scale. At a scale of 1.5, the meter asks for 360
		// tall by 27 wide.
		this.britMeter.setPreferredHeight(240f * Metrics.scale);
		this.britMeter.setPreferredWidth(18f * Metrics.scale);
		this.addChild(this.britMeter);

		// britKnobA: slBritComp
		this.britKnobA = new BarSlider(manager);
		this.britKnobA.setStyle("slBritComp");
		this.addChild(this.britKnobA);

		// britKnobB: slBritComp
		this.britKnobB = new BarSlider(manager);
		this.britKnobB.setStyle("slBritComp");
		this.addChild(this.britKnobB);

		// britKnobC: slBritComp
		this.britKnobC = new BarSlider(manager);
		this.britKnobC.setStyle("slBritComp");
		this.addChild(this.britKnobC);

		// britKnobD: slBritComp
		this.britKnobD = new BarSlider(manager);
		this.britKnobD.setStyle("slBritComp");
		this.addChild(this.britKnobD);

		// britKnobE: slBritComp
		this.britKnobE = new BarSlider(manager);
		this.britKnobE.setStyle("slBritComp");
		this.addChild(this.britKnobE);
	}

	@Override
	public final void onBoundsChanged() {
		// The previous layout tree is dropped on every call. The widgets keep their identity
		// because createScene only refers to the fields and never creates new controls.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// The input button and header label go into the footer and header slots. The padded body
		// is added as the one ordinary child.
		HeaderFooterLayout bx3 = new HeaderFooterLayout();
		bx3.footer = this.britInput;
		bx3.header = this.britHeader;
		{
			PaddedNode bx = new PaddedNode();
			bx.setMargins(12f * Metrics.scale);
			{
				// Row order is a 10-unit spacer, the meter, a 50-unit spacer, then the slider
				// grid, with each unit multiplied by Metrics.scale. At scale 2, the spacers ask
				// for 20 and 100.
				HorizontalLayout row = new HorizontalLayout(1, 10f * Metrics.scale);
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(10f * Metrics.scale);
					row.addChild(spacer);
				}
				{
					row.addChild(this.britMeter);
				}
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(50f * Metrics.scale);
					row.addChild(spacer);
				}
				{
					// The grid holds two rows, three sliders and then two. A slider field that is
					// added in the constructor but not placed here is still a child of the group,
					// but it gets no position from this tree.
					ColumnLayout col2 = new ColumnLayout(0, 20f * Metrics.scale);
					{
						HorizontalLayout row2 = new HorizontalLayout(0, 50f * Metrics.scale);
						{
							row2.addChild(this.britKnobA);
						}
						{
							row2.addChild(this.britKnobB);
						}
						{
							row2.addChild(this.britKnobC);
						}
						// Each container is built only after all its children are attached and
						// before it is handed to its parent. That inner-to-outer order holds
						// through the whole tree.
						row2.build();
						col2.addChild(row2);
					}
					{
						HorizontalLayout row2 = new HorizontalLayout(0, 50f * Metrics.scale);
						{
							row2.addChild(this.britKnobD);
						}
						{
							row2.addChild(this.britKnobE);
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
			bx3.addChild(bx);
		}
		// The outermost node is built last, after every nested node, and is returned unlaid-out
		// for onBoundsChanged to position.
		bx3.build();
		return bx3;
	}
}

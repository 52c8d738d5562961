/*
 * Builds a padded panel: a header/footer frame around a row made of two footer-only sub-sections
 * with a release bar meter between them. The left sub-section stacks a pair of sliders, the Auto
 * Release toggle and three more sliders. The right sub-section stacks two sliders. The constructor
 * creates each widget once and adds it as a child. Each bounds change rebuilds the layout tree in
 * createScene around those same fields and lays it over the current origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.buttons.ToggleButton;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class RCompPanel extends ClippedGroup {

	public final Button rcInput;
	public final Label rcHeader;
	public final Button sidechainInput;
	public final BarSlider rcKnobA;
	public final BarSlider rcKnobB;
	public final ToggleButton autoReleaseToggle;
	public final BarSlider rcKnobC;
	public final BarSlider rcKnobD;
	public final BarSlider rcKnobE;
	public final BarMeter releaseBar;
	public final Button rcInput2;
	public final BarSlider rcKnobF;
	public final BarSlider rcKnobG;

	public RCompPanel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		// rcInput: mhd-rcomp
		this.rcInput = new Button(manager);
		this.rcInput.setText("mhd-rcomp");
		this.addChild(this.rcInput);

		this.rcHeader = new Label(manager, "R-Comp");
		this.addChild(this.rcHeader);

		// sidechainInput: mhd-rcomp
		this.sidechainInput = new Button(manager);
		this.sidechainInput.setText("mhd-rcomp");
		this.addChild(this.sidechainInput);

		// rcKnobA: mhd-rcomp
		this.rcKnobA = new BarSlider(manager);
		this.rcKnobA.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobA);

		// rcKnobB: mhd-rcomp
		this.rcKnobB = new BarSlider(manager);
		this.rcKnobB.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobB);

		this.autoReleaseToggle = new ToggleButton(manager, "Auto Release");
		this.addChild(this.autoReleaseToggle);

		// rcKnobC: mhd-rcomp
		this.rcKnobC = new BarSlider(manager);
		this.rcKnobC.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobC);

		// rcKnobD: mhd-rcomp
		this.rcKnobD = new BarSlider(manager);
		this.rcKnobD.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobD);

		// rcKnobE: mhd-rcomp
		this.rcKnobE = new BarSlider(manager);
		this.rcKnobE.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobE);

		this.releaseBar = new BarMeter(manager);
		// Only the height is set here, 200 scaled units, which is 300 at scale 1.5. No width is
		// given to this meter.
		this.releaseBar.setPreferredHeight(200f * Metrics.scale);
		this.addChild(this.releaseBar);

		// rcInput2: mhd-rcomp
		this.rcInput2 = new Button(manager);
		this.rcInput2.setText("mhd-rcomp");
		this.addChild(this.rcInput2);

		// rcKnobF: mhd-rcomp
		this.rcKnobF = new BarSlider(manager);
		this.rcKnobF.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobF);

		// rcKnobG: mhd-rcomp
		this.rcKnobG = new BarSlider(manager);
		this.rcKnobG.setStyle("mhd-rcomp");
		this.addChild(this.rcKnobG);
	}

	@Override
	public final void onBoundsChanged() {
		// Each call creates ten new layout nodes around the same thirteen widget fields.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		// AlignedLayout is the root. It holds a single child through its child field, the padded
		// frame.
		AlignedLayout aligned = new AlignedLayout();
		{
			PaddedNode bx = new PaddedNode();
			// A single margin value is passed, 12 scaled units, which is 24 at scale 2.
			bx.setMargins((12f * Metrics.scale));
			{
				HeaderFooterLayout bx2 = new HeaderFooterLayout();
				bx2.footer = this.rcInput;
				bx2.header = this.rcHeader;
				{
					HorizontalLayout row = new HorizontalLayout(0, 3f * Metrics.scale);
					{
						// Only a footer is assigned to this nested frame, the sidechain button. No
						// header is set.
						HeaderFooterLayout bx3 = new HeaderFooterLayout();
						bx3.footer = this.sidechainInput;
						{
							// Column order is the rcKnobA and rcKnobB pair, then the toggle, then
							// the rcKnobC to rcKnobE trio.
							ColumnLayout col1 = new ColumnLayout(0, 1f * Metrics.scale);
							{
								HorizontalLayout row2 = new HorizontalLayout(0, 1f * Metrics.scale);
								row2.addChild(this.rcKnobA);
								row2.addChild(this.rcKnobB);
								row2.build();
								col1.addChild(row2);
							}
							{
								col1.addChild(this.autoReleaseToggle);
							}
							{
								HorizontalLayout row2 = new HorizontalLayout(0, 1f * Metrics.scale);
								row2.addChild(this.rcKnobC);
								row2.addChild(this.rcKnobD);
								row2.addChild(this.rcKnobE);
								row2.build();
								col1.addChild(row2);
							}
							col1.build();
							bx3.addChild(col1);
						}
						bx3.build();
						row.addChild(bx3);
					}
					// The meter is a direct child of the row, placed between the two sub-sections
					// and not wrapped in any node.
					row.addChild(this.releaseBar);
					{
						HeaderFooterLayout bx3 = new HeaderFooterLayout();
						// This frame has the same footer-only shape as the left sub-section, using
						// rcInput2, and holds rcKnobF and rcKnobG in a column.
						bx3.footer = this.rcInput2;
						{
							ColumnLayout col1 = new ColumnLayout(0, 1f * Metrics.scale);
							col1.addChild(this.rcKnobF);
							col1.addChild(this.rcKnobG);
							col1.build();
							bx3.addChild(col1);
						}
						bx3.build();
						row.addChild(bx3);
					}
					row.build();
					bx2.addChild(row);
				}
				bx2.build();
				bx.child = bx2;
			}
			bx.build();
			aligned.child = bx;
		}
		// The root is built last, after the padded node, the frame and every nested row and column
		// have been built.
		aligned.build();
		return aligned;
	}
}

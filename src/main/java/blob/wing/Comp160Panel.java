/*
 * Lays out a panel with a footer button, a header label, three sliders and a bar meter. The
 * constructor creates each widget once and adds it as a child. On every bounds change, createScene
 * builds a new layout tree around those same widgets, and that tree is laid out over the group's
 * current origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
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

public final class Comp160Panel extends ClippedGroup {

	public final Button compInput;
	public final Label compHeader;
	public final BarSlider compKnobA;
	public final BarSlider compKnobB;
	public final BarSlider compKnobC;
	public final BarMeter compMeter;

	public Comp160Panel(ScreenManager manager) {
		super(manager);
		new AssetRefs(manager);

		// compInput: slComp160
		this.compInput = new Button(manager);
		this.compInput.setText("slComp160");
		this.addChild(this.compInput);

		this.compHeader = new Label(manager, "COMP 160");
		this.addChild(this.compHeader);

		// compKnobA: slComp160
		this.compKnobA = new BarSlider(manager);
		this.compKnobA.setStyle("slComp160");
		this.addChild(this.compKnobA);

		// compKnobB: slComp160
		this.compKnobB = new BarSlider(manager);
		this.compKnobB.setStyle("slComp160");
		this.addChild(this.compKnobB);

		// compKnobC: slComp160
		this.compKnobC = new BarSlider(manager);
		this.compKnobC.setStyle("slComp160");
		this.addChild(this.compKnobC);

		this.compMeter = new BarMeter(manager);
		this.compMeter.setPreferredHeight(240f * Metrics.scale);
		// The meter's size is multiplied by Metrics.scale. At scale 2, it asks for 480 tall by 36
		// wide.
		this.compMeter.setPreferredWidth(18f * Metrics.scale);
		this.addChild(this.compMeter);
	}

	@Override
	public final void onBoundsChanged() {
		// Every call allocates a new header/footer node, a padded node, a row and two Spacer
		// widgets. Only the fields are reused.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutItem createScene() {
		HeaderFooterLayout bx3 = new HeaderFooterLayout();
		bx3.footer = this.compInput;
		bx3.header = this.compHeader;
		{
			PaddedNode bx = new PaddedNode();
			bx.setMargins(12f * Metrics.scale);
			{
				// There is a single row: three sliders, a 50-unit spacer, the meter, then a
				// trailing 10-unit spacer, each unit multiplied by Metrics.scale. There is no
				// second row or column of sliders.
				HorizontalLayout row = new HorizontalLayout(0, 30f * Metrics.scale);
				{
					row.addChild(this.compKnobA);
				}
				{
					row.addChild(this.compKnobB);
				}
				{
					row.addChild(this.compKnobC);
				}
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(50f * Metrics.scale);
					row.addChild(spacer);
				}
				{
					row.addChild(this.compMeter);
				}
				{
					Spacer spacer = new Spacer(this.screenMgr);
					spacer.setPreferredWidth(10f * Metrics.scale);
					row.addChild(spacer);
				}
				// The row is built before it becomes the padded node's child, and the padded node
				// is built before it is added to bx3.
				row.build();
				bx.child = row;
			}
			bx.build();
			bx3.addChild(bx);
		}
		bx3.build();
		return bx3;
	}
}

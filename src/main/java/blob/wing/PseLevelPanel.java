/*
 * Builds a panel from a background image, a toggle switch that shows an LED when on, a threshold
 * panel with one LED slot, two arc knobs and two colored buttons. On each bounds change
 * createScene places them over the background with no margins and gives the threshold panel a
 * one-LED row as its layout item. It then returns the root, which is laid out over the panel's
 * origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.buttons.ToggleSwitch;
import blob.meter5.ThresholdPanel;
import blob.aec.ArcKnob;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class PseLevelPanel extends ClippedGroup
{
	public final Widget            fx;
	public final ToggleSwitch      levelKnob;
	public final Widget            ledA;
	public final ThresholdPanel    meter;
	public final Widget            ledB;
	public final ArcKnob           knobUpper;
	public final ArcKnob           knobLower;
	public final ToggleButton      switchA;
	public final ToggleButton      switchB;

	public PseLevelPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_pse");
			this.fx.maxWidth=850*Metrics.scale;
		this.addChild(this.fx);

			// levelKnob is a ToggleSwitch: its on state is ledA itself, with no holder panel in
			// between, and ledA is never added to this panel directly.
			this.levelKnob=new ToggleSwitch(screenManager);
		this.addChild(this.levelKnob);
			this.ledA=new Widget(screenManager);
			this.ledA.setBaseScale(-4.5872513E37f);
			this.ledA.setLookup("led_base");
		this.levelKnob.setOnState(this.ledA);

			// Unlike Pia2250Panel's bank, this threshold panel never calls setLessEqual, and it
			// holds a single slot.
			this.meter=new ThresholdPanel(screenManager);
		this.addChild(this.meter);
			this.ledB=new Widget(screenManager);
			this.ledB.setBaseScale(-4.28676E37f);
			this.ledB.setLookup("led_base");
		this.meter.addSlot(this.ledB);

			this.knobUpper=new ArcKnob(screenManager);
				// Both knobs share the angle range (125, 290) and the label scale. Only the upper
				// one sets a stroke color, so the lower one keeps ArcKnob's default.
				this.knobUpper.setAngleRange(125f,290f);
				this.knobUpper.strokeColor=-1.7014117E38f;
				this.knobUpper.setLabelScale(-42535296E30f);
		this.addChild(this.knobUpper);

			this.knobLower=new ArcKnob(screenManager);
				this.knobLower.setAngleRange(125f,290f);
				this.knobLower.setLabelScale(-42535296E30f);
		this.addChild(this.knobLower);

			// The off and on image names are identical for both buttons. The two buttons share
			// offColor but set different onColor values.
			this.switchA=new ToggleButton(screenManager,"wing_pse_btn","wing_pse_btn");
			this.switchA.offColor=3.777893E22f;
			this.switchA.onColor=-42796204E30f;
			this.switchA.setScale(0.75f);
		this.addChild(this.switchA);

			this.switchB=new ToggleButton(screenManager,"wing_pse_btn","wing_pse_btn");
			this.switchB.offColor=3.777893E22f;
			this.switchB.onColor=-1.7012561E38f;
			this.switchB.setScale(0.75f);
		this.addChild(this.switchB);
	}

	@Override
	public final void onBoundsChanged()
	{
		this.createScene().layout(this.originX,this.originY,this.boundsWidth,this.boundsHeight);
	}

	@Override
	public final LayoutItem createScene()
	{
		final PaddedNode root=new PaddedNode();

			final OverlayLayout fxLayer=new OverlayLayout();
				fxLayer.content=this.fx;
				// The switch and the threshold panel share second value 0.193 and size values 0.03
				// and 0.08, placed at 0.073 and 0.126.
				fxLayer.addChild(this.levelKnob,0.073f,0.193f,0.03f,0.08f);

					final HorizontalLayout ledRow=new HorizontalLayout(2,0*Metrics.scale);
					ledRow.crossSizeMode=1;
					ledRow.addChild(this.ledB);
					ledRow.build();
				this.meter.layoutItem=ledRow;
				fxLayer.addChild(this.meter,0.126f,0.193f,0.03f,0.08f);

				// The two knobs share every value except the first, 0.4325 versus 0.621.
				fxLayer.addChild(this.knobUpper,0.4325f,0.455f,0.0775f,0.55f);
				fxLayer.addChild(this.knobLower,0.621f,0.455f,0.0775f,0.55f);

				// The buttons stack at first value 0.82, with second values 0.345 and 0.57, and
				// each is 0.15 by 0.15.
				fxLayer.addChild(this.switchA,0.82f,0.345f,0.15f,0.15f);
				fxLayer.addChild(this.switchB,0.82f,0.57f,0.15f,0.15f);
			fxLayer.build();

		root.child=fxLayer;
		root.build();
		return root;
	}
}

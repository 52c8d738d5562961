/*
 * Builds a panel from a background image, eight DriveKnobs, six PulsarKnobs with their own angle
 * ranges and two SwitchGroups, each added as a child in the constructor. On every bounds change
 * createScene places all sixteen controls over the background inside a scaled 10-unit horizontal
 * margin. The knobs go at second values 0.14 and 0.56 and the switch groups at 0.62, and the tree
 * is then laid out over the panel's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class PulsarPanel extends ClippedGroup
{
	public final Widget            fx;
	public final DriveKnob         knobA;
	public final DriveKnob         knobB;
	public final DriveKnob         knobC;
	public final DriveKnob         knobD;
	public final DriveKnob         knobE;
	public final DriveKnob         knobF;
	public final DriveKnob         knobG;
	public final DriveKnob         knobH;
	public final PulsarKnob        pulsarA;
	public final PulsarKnob        pulsarB;
	public final PulsarKnob        pulsarC;
	public final PulsarKnob        pulsarD;
	public final PulsarKnob        pulsarE;
	public final PulsarKnob        pulsarF;
	public final SwitchGroup       ledA;
	public final SwitchGroup       ledB;

	public PulsarPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_pulsar");
			this.fx.maxWidth=1000*Metrics.scale;
		this.addChild(this.fx);

			this.knobA=new DriveKnob(screenManager);
		this.addChild(this.knobA);
			this.knobB=new DriveKnob(screenManager);
		this.addChild(this.knobB);
			this.knobC=new DriveKnob(screenManager);
		this.addChild(this.knobC);
			this.knobD=new DriveKnob(screenManager);
		this.addChild(this.knobD);
			this.knobE=new DriveKnob(screenManager);
		this.addChild(this.knobE);
			this.knobF=new DriveKnob(screenManager);
		this.addChild(this.knobF);
			this.knobG=new DriveKnob(screenManager);
		this.addChild(this.knobG);
			this.knobH=new DriveKnob(screenManager);
		this.addChild(this.knobH);

			// pulsarA, C and F share (290, 130), while B uses (235, 250), D uses (310, 100) and E
			// uses (270, 180). In each pair, setAngleRange receives the first value as the start
			// angle and the second as the sweep.
			this.pulsarA=new PulsarKnob(screenManager,290f,130f);
		this.addChild(this.pulsarA);
			this.pulsarB=new PulsarKnob(screenManager,235f,250f);
		this.addChild(this.pulsarB);
			this.pulsarC=new PulsarKnob(screenManager,290f,130f);
		this.addChild(this.pulsarC);
			this.pulsarD=new PulsarKnob(screenManager,310f,100f);
		this.addChild(this.pulsarD);
			this.pulsarE=new PulsarKnob(screenManager,270f,180f);
		this.addChild(this.pulsarE);
			this.pulsarF=new PulsarKnob(screenManager,290f,130f);
		this.addChild(this.pulsarF);

			// ledA and ledB are SwitchGroups, and each carries its own off and on label and LED.
			this.ledA=new SwitchGroup(screenManager);
		this.addChild(this.ledA);
			this.ledB=new SwitchGroup(screenManager);
		this.addChild(this.ledB);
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
			root.setHorizontalMargins(10*Metrics.scale);

				final OverlayLayout fxLayer=new OverlayLayout();
					fxLayer.content=this.fx;
					// Drive knobs A to E sit at second value 0.56 and F to H at 0.14. Every knob,
					// of either kind, shares the size values 0.092 and 0.35.
					fxLayer.addChild(this.knobA,0.145f,0.56f,0.092f,0.35f);
					fxLayer.addChild(this.knobB,0.247f,0.56f,0.092f,0.35f);
					fxLayer.addChild(this.knobC,0.349f,0.56f,0.092f,0.35f);
					fxLayer.addChild(this.knobD,0.582f,0.56f,0.092f,0.35f);
					fxLayer.addChild(this.knobE,0.734f,0.56f,0.092f,0.35f);
					fxLayer.addChild(this.knobF,0.48f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.knobG,0.685f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.knobH,0.888f,0.14f,0.092f,0.35f);

					// Pulsar knobs A to E sit at 0.14, while pulsarF sits at 0.56 at first value
					// 0.89, beyond knobE's 0.734.
					fxLayer.addChild(this.pulsarA,0.145f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.pulsarB,0.248f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.pulsarC,0.349f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.pulsarD,0.585f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.pulsarE,0.787f,0.14f,0.092f,0.35f);
					fxLayer.addChild(this.pulsarF,0.89f,0.56f,0.092f,0.35f);

					// ledA shares first value 0.48 with knobF, and ledB at 0.044 lies left of
					// knobA's 0.145.
					fxLayer.addChild(this.ledA,0.48f,0.62f,0.092f,0.2f);
					fxLayer.addChild(this.ledB,0.044f,0.62f,0.092f,0.2f);
				fxLayer.build();

			root.child=fxLayer;
		root.build();
		return root;
	}

}

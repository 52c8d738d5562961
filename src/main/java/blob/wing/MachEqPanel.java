/*
 * Builds a panel from a background image, seven EqBandKnobs and two LED toggle switches, where
 * each switch's on state is a holder panel with one LED. Every bounds change runs createScene,
 * which places four knobs at one height and three at another over the background. It also rebuilds
 * each holder's overlay for its LED, then returns the tree to be laid out over the panel's origin
 * and size. Because createScene replaces the holders' content, calling it changes those holders as
 * well as producing the returned tree.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.ui.Metrics;

public final class MachEqPanel extends ClippedGroup
{
	public final Widget            fx;
	public final EqBandKnob        bandOne;
	public final EqBandKnob        bandTwo;
	public final EqBandKnob        bandThree;
	public final EqBandKnob        bandFour;
	public final EqBandKnob        bandFive;
	public final EqBandKnob        bandSix;
	public final EqBandKnob        bandSeven;
	public final ToggleSwitch      ledPanelA;
	public final ConnectionPanel   ledHolderA;
	public final Widget            ledA;
	public final ToggleSwitch      ledPanelB;
	public final ConnectionPanel   ledHolderB;
	public final Widget            ledB;

	public MachEqPanel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_mach_eq");
			this.fx.maxWidth=1000*Metrics.scale;
		this.addChild(this.fx);

			// Bands one, two, three, five and six share the arguments (120, the same color value,
			// 300). bandFour starts at 178 with an arc length of 150, half the others', and
			// bandSeven differs only in its color value.
			this.bandOne=new EqBandKnob(screenManager,120f,-1.7014117E38f,300f);
		this.addChild(this.bandOne);

			this.bandTwo=new EqBandKnob(screenManager,120f,-1.7014117E38f,300f);
		this.addChild(this.bandTwo);

			this.bandThree=new EqBandKnob(screenManager,120f,-1.7014117E38f,300f);
		this.addChild(this.bandThree);

			this.bandFour=new EqBandKnob(screenManager,178f,-1.7014117E38f,150f);
		this.addChild(this.bandFour);

			this.bandFive=new EqBandKnob(screenManager,120f,-1.7014117E38f,300f);
		this.addChild(this.bandFive);

			this.bandSix=new EqBandKnob(screenManager,120f,-1.7014117E38f,300f);
		this.addChild(this.bandSix);

			this.bandSeven=new EqBandKnob(screenManager,120f,-4.2535296E37f,300f);
		this.addChild(this.bandSeven);

			// Each switch is added to this panel, but its holder is not. The holder joins the tree
			// only through setOnState, and each LED only through its holder.
			this.ledPanelA=new ToggleSwitch(screenManager);
		this.addChild(this.ledPanelA);
			this.ledHolderA=new ConnectionPanel(screenManager);
			this.ledPanelA.setOnState(this.ledHolderA);
				this.ledA=new Widget(screenManager);
				this.ledA.setBaseScale(-4.2866305E37f);
				this.ledA.setLookup("led_base");
			this.ledHolderA.addChild(this.ledA);

			// Switch B is built the same way as switch A, with the same LED image and base scale.
			this.ledPanelB=new ToggleSwitch(screenManager);
		this.addChild(this.ledPanelB);
			this.ledHolderB=new ConnectionPanel(screenManager);
			this.ledPanelB.setOnState(this.ledHolderB);
				this.ledB=new Widget(screenManager);
				this.ledB.setBaseScale(-4.2866305E37f);
				this.ledB.setLookup("led_base");
			this.ledHolderB.addChild(this.ledB);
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
					// The upper knobs sit at second value 0.08, with first values 0.102, 0.335,
					// 0.566 and 0.8, stepping by about 0.233. The lower row at 0.46 starts at
					// 0.218, about halfway between the first two upper knobs: (0.102 + 0.335) / 2
					// = 0.2185.
					fxLayer.addChild(this.bandOne,0.102f,0.08f,0.105f,0.45f);
					fxLayer.addChild(this.bandTwo,0.335f,0.08f,0.105f,0.45f);
					fxLayer.addChild(this.bandThree,0.566f,0.08f,0.105f,0.45f);
					fxLayer.addChild(this.bandFour,0.8f,0.08f,0.105f,0.45f);

					fxLayer.addChild(this.bandFive,0.218f,0.46f,0.105f,0.45f);
					fxLayer.addChild(this.bandSix,0.45f,0.46f,0.105f,0.45f);
					fxLayer.addChild(this.bandSeven,0.685f,0.46f,0.105f,0.45f);

					final OverlayLayout holderOverlayA=new OverlayLayout();
						// The LED sits at 0.8 within holder A but at 0 within holder B, while the
						// switches themselves are placed at 0.0445 and 0.855.
						holderOverlayA.addChild(this.ledA,0.8f,0.25f,0.2f,0.5f);
					holderOverlayA.build();
				// This is assigned each time the scene is built, replacing any overlay from an
				// earlier call.
				this.ledHolderA.content=holderOverlayA;
				fxLayer.addChild(this.ledPanelA,0.0445f,0.635f,0.105f,0.2f);

					final OverlayLayout holderOverlayB=new OverlayLayout();
						holderOverlayB.addChild(this.ledB,0f,0.25f,0.2f,0.5f);
					holderOverlayB.build();
				this.ledHolderB.content=holderOverlayB;
				fxLayer.addChild(this.ledPanelB,0.855f,0.635f,0.105f,0.2f);
				fxLayer.build();

			root.child=fxLayer;
		root.build();
		return root;
	}
}

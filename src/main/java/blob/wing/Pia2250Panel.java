/*
 * Builds a panel from a background image, four PiaKnobs, a threshold panel holding five LED slots,
 * two PiaDualSwitches and an image bypass toggle. On each bounds change createScene makes a new
 * overlay over the background and places the knobs and switches. It lays the five LEDs out in a
 * horizontal row that becomes the threshold panel's layout item, and returns a root with no
 * margins, which is then laid out over the panel's origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class Pia2250Panel extends ClippedGroup
{
	public final Widget               fx;
	public final PiaKnob              knobA;
	public final PiaKnob              knobB;
	public final PiaKnob              knobC;
	public final PiaKnob              knobD;
	public final ThresholdPanel       ledBank;
	public final Widget               ledOne;
	public final Widget               ledTwo;
	public final Widget               ledThree;
	public final Widget               ledFour;
	public final Widget               ledFive;
	public final PiaDualSwitch        switchOne;
	public final PiaDualSwitch        switchTwo;
	public final ToggleButton         bypassSwitch;

	public Pia2250Panel(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.fx=new Widget(screenManager);
			this.fx.setLookup("wing_fx_2250");
			// The background is capped at 850 scaled units rather than the 1000 that the margined
			// panels use.
			this.fx.maxWidth=850*Metrics.scale;
		this.addChild(this.fx);

			// Knobs A, B and D pass an angle of 300 to PiaKnob, while knob C passes 120.
			this.knobA=new PiaKnob(screenManager,300f);
		this.addChild(this.knobA);

			this.knobB=new PiaKnob(screenManager,300f);
		this.addChild(this.knobB);

			this.knobC=new PiaKnob(screenManager,120f);
		this.addChild(this.knobC);

			this.knobD=new PiaKnob(screenManager,300f);
		this.addChild(this.knobD);

			// setLessEqual is called right after construction, before any slot is added;
			// PseLevelPanel's threshold panel never calls it.
			this.ledBank=new ThresholdPanel(screenManager);
			this.ledBank.setLessEqual();
		this.addChild(this.ledBank);

				this.ledOne=new Widget(screenManager);
				this.ledOne.setBaseScale(-4.253659E37f);
				this.ledOne.setLookup("led_base");
			// Slots are added in order from one to five, and createScene adds the same five
			// widgets to the row layout in the same order.
			this.ledBank.addSlot(this.ledOne);

				this.ledTwo=new Widget(screenManager);
				this.ledTwo.setBaseScale(-4.253659E37f);
				this.ledTwo.setLookup("led_base");
			this.ledBank.addSlot(this.ledTwo);

				this.ledThree=new Widget(screenManager);
				this.ledThree.setBaseScale(-4.253659E37f);
				this.ledThree.setLookup("led_base");
			this.ledBank.addSlot(this.ledThree);

				this.ledFour=new Widget(screenManager);
				this.ledFour.setBaseScale(-4.253659E37f);
				this.ledFour.setLookup("led_base");
			this.ledBank.addSlot(this.ledFour);

				this.ledFive=new Widget(screenManager);
				this.ledFive.setBaseScale(-4.253659E37f);
				this.ledFive.setLookup("led_base");
			this.ledBank.addSlot(this.ledFive);

			this.switchOne=new PiaDualSwitch(screenManager);
		this.addChild(this.switchOne);
			this.switchTwo=new PiaDualSwitch(screenManager);
		this.addChild(this.switchTwo);

			this.bypassSwitch=new ToggleButton(screenManager,"wing_pia_sw_off","wing_pia_sw_on");
		this.addChild(this.bypassSwitch);
	}

	@Override
	public final void onBoundsChanged()
	{
		this.createScene().layout(this.originX,this.originY,this.boundsWidth,this.boundsHeight);
	}

	@Override
	public final LayoutItem createScene()
	{
		// Unlike the margined panels, this root gets no horizontal margins, so the overlay spans
		// the full width.
		final PaddedNode root=new PaddedNode();
			final OverlayLayout fxLayer=new OverlayLayout();
				fxLayer.content=this.fx;
				// The knobs share second value 0.31 and size values 0.082 and 0.35. Their first
				// values 0.262, 0.384, 0.54 and 0.654 leave gaps of 0.122, 0.156 and 0.114.
				fxLayer.addChild(this.knobA,0.262f,0.31f,0.082f,0.35f);
				fxLayer.addChild(this.knobB,0.384f,0.31f,0.082f,0.35f);
				fxLayer.addChild(this.knobC,0.54f,0.31f,0.082f,0.35f);
				fxLayer.addChild(this.knobD,0.654f,0.31f,0.082f,0.35f);

					// The spacing argument 0 * Metrics.scale is zero whatever the scale is.
					final HorizontalLayout ledLayout=new HorizontalLayout(2,0*Metrics.scale);
					ledLayout.crossSizeMode=1;
					ledLayout.addChild(this.ledOne);
					ledLayout.addChild(this.ledTwo);
					ledLayout.addChild(this.ledThree);
					ledLayout.addChild(this.ledFour);
					ledLayout.addChild(this.ledFive);
					ledLayout.build();
				// The row replaces the threshold panel's layout item on every scene build, so the
				// five LEDs are re-placed each time the bounds change.
				this.ledBank.layoutItem=ledLayout;
				// The LED bank gets a box of 0.09 by 0.04 that the five LEDs share in one row.
				fxLayer.addChild(this.ledBank,0.455f,0.14f,0.09f,0.04f);

				fxLayer.addChild(this.switchOne,0.4f,0.72f,0.06f,0.2f);
				fxLayer.addChild(this.switchTwo,0.54f,0.72f,0.06f,0.2f);
				// The bypass toggle sits at 0.26, near knobA's 0.262, but at second value 0.05
				// instead of the knobs' 0.31.
				fxLayer.addChild(this.bypassSwitch,0.26f,0.05f,0.05f,0.2f);
			fxLayer.build();

		root.child=fxLayer;
		root.build();
		return root;
	}
}

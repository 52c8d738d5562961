/*
 * A toggle switch with a separate holder panel for each state, where each holder contains a label
 * image and an LED image. Every bounds change rebuilds both holders' overlays with the same
 * placement and then calls the superclass. As a result, the two states differ only in their images
 * and LED scale values.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.connect.ConnectionPanel;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class SwitchGroup extends ToggleSwitch
{
	public final ConnectionPanel   offHolder;
	public final Widget            offLabel;
	public final Widget            offLed;
	public final ConnectionPanel   onHolder;
	public final Widget            onLabel;
	public final Widget            onLed;

	public SwitchGroup(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.offHolder=new ConnectionPanel(screenManager);
		this.setOffState(this.offHolder);
			this.offLabel=new Widget(screenManager);
			this.offLabel.setLookup("wing_la_sw_off");
		this.offHolder.addChild(this.offLabel);
			this.offLed=new Widget(screenManager);
			// The off and on LEDs use the same "led_base" image but different base scale values.
			this.offLed.setBaseScale(0.0078125f);
			this.offLed.setLookup("led_base");
		this.offHolder.addChild(this.offLed);

			this.onHolder=new ConnectionPanel(screenManager);
		this.setOnState(this.onHolder);
			this.onLabel=new Widget(screenManager);
			this.onLabel.setLookup("wing_la_sw_on");
		this.onHolder.addChild(this.onLabel);
			this.onLed=new Widget(screenManager);
			this.onLed.setBaseScale(-131075.98f);
			this.onLed.setLookup("led_base");
		this.onHolder.addChild(this.onLed);
	}

	@Override
	public final void onBoundsChanged()
	{
		final OverlayLayout offOverlay=new OverlayLayout();
			// The label sits at first value 0.570 and second value 0.05, and the LED at 0.02 and
			// 0. Both are 0.35 wide and 1 high in each state.
			offOverlay.addChild(this.offLabel,0.570f,0.05f,0.35f,1f);
			offOverlay.addChild(this.offLed,0.02f,0,0.35f,1f);
		offOverlay.build();
		this.offHolder.content=offOverlay;

		final OverlayLayout onOverlay=new OverlayLayout();
			onOverlay.addChild(this.onLabel,0.570f,0.05f,0.35f,1f);
			onOverlay.addChild(this.onLed,0.02f,0,0.35f,1f);
		onOverlay.build();
		this.onHolder.content=onOverlay;

		// Both holders get their new content before super.onBoundsChanged() runs, so that call
		// works with the rebuilt overlays.
		super.onBoundsChanged();
	}
}

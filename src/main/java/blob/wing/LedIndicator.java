/*
 * A toggle switch whose on state is a holder panel containing one LED image. On each bounds change
 * it rebuilds an overlay that places the LED inside the holder, then defers to the superclass.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class LedIndicator extends ToggleSwitch
{
	public final ConnectionPanel   holder;
	public final Widget            led;

	public LedIndicator(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);

			this.holder=new ConnectionPanel(screenManager);
		this.setOnState(this.holder);

			this.led=new Widget(screenManager);
			this.led.setBaseScale(-4.253659E37f);
			this.led.setLookup("led_base");
		this.holder.addChild(this.led);
	}

	@Override
	public final void onBoundsChanged()
	{
		final OverlayLayout overlay=new OverlayLayout();
			overlay.addChild(this.led,0.28f,0.3f,0.4f,0.4f);
		overlay.build();
		// The holder's content is replaced before super.onBoundsChanged() runs, so that call sees
		// the new overlay.
		this.holder.content=overlay;

		super.onBoundsChanged();
	}
}

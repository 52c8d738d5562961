/*
 * A ToggleButton fixed to the "wing_pia_2w_off" and "wing_pia_2w_on" images at half scale;
 * Pia2250Panel uses two of them.
 */
package blob.wing;

import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.widgets.ToggleButton;

public final class PiaDualSwitch extends ToggleButton
{
	public PiaDualSwitch(ScreenManager screenManager)
	{ super(screenManager,"wing_pia_2w_off","wing_pia_2w_on");
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setScale(0.5f);
	}
}

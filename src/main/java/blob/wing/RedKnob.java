/*
 * A ShadowedArcKnob on the "wing_red_knob" image with angle range (10, 280), a centered anchor and
 * a size factor of 1.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class RedKnob extends ShadowedArcKnob
{
	public RedKnob(ScreenManager screenManager)
	{ super(screenManager,"wing_red_knob");
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setAngleRange(10f,280f);
			this.setAnchor(0.5f,0.5f);
			this.sizeFactor=1f;
	}

}

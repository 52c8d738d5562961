/*
 * A ShadowedArcKnob on the "wing_pia_knob" image whose angle range starts at 0 and spans the
 * caller's angle, with a centered anchor.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class PiaKnob extends ShadowedArcKnob
{
	public PiaKnob(ScreenManager screenManager,float angle)
	{ super(screenManager,"wing_pia_knob");
		final AssetRefs refs2=new AssetRefs(screenManager);
			this.setAngleRange(0f,angle);
			this.setAnchor(0.5f,0.5f);
			this.side=-1;
	}
}

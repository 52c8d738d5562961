/*
 * A ShadowedArcKnob on the "wing_pulsar_knob" image, with a start angle and sweep given by the
 * caller, an anchor at (0.5, 0.4) and a size factor of 0.8.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class PulsarKnob extends ShadowedArcKnob
{
	public PulsarKnob(ScreenManager screenManager,float startAngle,float sweep)
	{ super(screenManager,"wing_pulsar_knob");
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setAngleRange(startAngle,sweep);
			this.setAnchor(0.5f,0.4f);
			this.sizeFactor=0.8f;
	}

}

/*
 * ShadowedArcKnob preset using the wing_dist_knob lookup, with an angle range of -54 to 292, a
 * centred anchor and side -1.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class DistortionKnob extends ShadowedArcKnob {

    public DistortionKnob(ScreenManager screen) {
        super(screen,"wing_dist_knob");
        new AssetRefs(screen);
        setAngleRange(-54, 292);
        setAnchor(0.5f, 0.5f);
        side = -1;
    }
}

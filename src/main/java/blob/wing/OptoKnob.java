/*
 * A ShadowedArcKnob using the "ah_opto_knob" asset, with its angle range set from 220 to 280.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class OptoKnob extends ShadowedArcKnob {
    public OptoKnob(ScreenManager manager) {
        super(manager, "ah_opto_knob");
        final AssetRefs refs = new AssetRefs(manager);
        setAngleRange(220f, 280f);
    }
}

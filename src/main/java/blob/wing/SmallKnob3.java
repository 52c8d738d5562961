/*
 * Sets up an arc knob whose angle range comes from the caller, with a centred anchor, zero length
 * ratio and a 0.68 size factor.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class SmallKnob3 extends ArcKnob {

    public SmallKnob3(ScreenManager screenManager, float rs, float re) {
        super(screenManager);
        new AssetRefs(screenManager);

        // Both values pass straight through; BusPanel's first knob, for example, gives 185 and
        // 170.
        setAngleRange(rs, re);
        strokeColor = -1.7014117E38F;
        setAnchor(0.5f, 0.5f);
        lengthRatio = 0.0f;
        sizeFactor = 0.68f;
        side = -1;
    }
}

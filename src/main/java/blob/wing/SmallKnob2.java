/*
 * ArcKnob preset with a centred anchor, length ratio 0.8 and side -1; size factor and angle range
 * come from the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class SmallKnob2 extends ArcKnob {

    public SmallKnob2(ScreenManager screen, float sizeFactor, float from, float to) {
        super(screen);
        new AssetRefs(screen);
        setAngleRange(from, to);
        strokeColor = -1.7014117E38f;
        setAnchor(0.5f,0.5f);
        lengthRatio = 0.8f;
        // The parameter shadows the field, so this. is required; without it the parameter would be
        // assigned to itself and the field left unchanged.
        this.sizeFactor = sizeFactor;
        side = -1;
    }
}

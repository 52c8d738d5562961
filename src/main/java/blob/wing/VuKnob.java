/*
 * Sets up an arc knob with a fixed 135 to 270 angle range, a centred anchor and a size factor
 * chosen by the caller.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class VuKnob extends ArcKnob {

    public VuKnob(ScreenManager screenManager, float sizeFactor) {
        super(screenManager);
        new AssetRefs(screenManager);

        setAngleRange(135, 270);
        strokeColor = -4.2535296E37F;
        setAnchor(0.5f, 0.5f);
        // The this prefix is needed because the parameter shadows the inherited field; without it
        // the parameter would simply be assigned to itself.
        this.sizeFactor = sizeFactor;
        side = -1;
    }
}

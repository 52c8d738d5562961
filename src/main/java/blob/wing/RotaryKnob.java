/*
 * ArcKnob preset that takes its anchor height and angle range from the caller, with a fixed size
 * factor of 0.68 and length ratio of 0.8; it does not assign side.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class RotaryKnob extends ArcKnob {

    public RotaryKnob(ScreenManager screen, float anchorY, float from, float to) {
        super(screen);
        new AssetRefs(screen);
        setAngleRange(from, to);
        strokeColor = -1.7014117E38f;
        setAnchor(0.5f,anchorY);
        lengthRatio = 0.8f;
        this.sizeFactor = 0.68f;
    }
}

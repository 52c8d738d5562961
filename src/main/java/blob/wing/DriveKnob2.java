/*
 * Sets up an arc knob with a fixed 111 to 315 angle range, a centred anchor, and length and size
 * factors of 0.6 each.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class DriveKnob2 extends ArcKnob {

    public DriveKnob2(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        setAngleRange(111, 315);
        strokeColor = -1.7014117E38F;
        setAnchor(0.5f, 0.5f);
        lengthRatio = 0.6f;
        sizeFactor = 0.6f;
        side = -1;
    }
}

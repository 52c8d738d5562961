/*
 * Sets up an arc knob with a fixed 135 to 273 angle range, a centred anchor and a 0.38 size
 * factor; lengthRatio keeps its inherited value.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class Knob2 extends ArcKnob {

    public Knob2(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        setAngleRange(135, 273);
        strokeColor = -1.6013287E38F;
        setAnchor(0.5f, 0.5f);
        sizeFactor = 0.38f;
        side = -1;
    }
}

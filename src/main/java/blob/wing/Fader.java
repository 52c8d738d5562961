/*
 * Fixed ArcKnob preset with angle range 130 to 280 and anchor 0.5, 0.57; it is the only knob
 * preset here that sets side to 1.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class Fader extends ArcKnob {

    public Fader(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);
        setAngleRange(130, 280);
        strokeColor = -1.7014117E38f;
        setAnchor(0.5f,0.57f);
        sizeFactor = 0.44f;
        setLabelScale(-1.3344406E38f);
        side = 1;
    }
}

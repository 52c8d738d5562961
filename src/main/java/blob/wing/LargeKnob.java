/*
 * ArcKnob preset that takes its angle range from the caller and fixes anchor 0.5, 0.46, size
 * factor 0.52 and side -1; FortPanel builds all twelve of its knobs with it.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class LargeKnob extends ArcKnob {

    public LargeKnob(ScreenManager screen, float from, float to) {
        super(screen);
        new AssetRefs(screen);
        setAngleRange(from, to);
        strokeColor = -4.2535296E37f;
        setAnchor(0.5f,0.46f);
        this.sizeFactor = 0.52f;
        setLabelScale(-1.3344406E38f);
        side = -1;
    }
}

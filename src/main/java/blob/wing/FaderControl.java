/*
 * Builds an ArcKnob whose rotation is limited to the angle span 120 to 298, which is 178 wide, and
 * whose label scale is fixed when it is constructed.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class FaderControl extends ArcKnob {
    public FaderControl(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        setAngleRange(120.0f, 298.0f);
        setLabelScale(-1.3344406E38f);
    }
}

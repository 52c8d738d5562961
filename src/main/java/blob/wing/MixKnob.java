package blob.wing;

import blob.aec.ArcKnob;
import blob.base2.FloatIntConverter2;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class MixKnob extends ArcKnob {

    public MixKnob(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        // Sweep from 120 with a second argument of 299.
        setAngleRange(120, 299);
        strokeColor = -4.2535296E37F;
        setAnchor(0.5f, 0.5f);
        // Zero length ratio, the same as SmallKnob3.
        lengthRatio = 0.0f;
        sizeFactor = 0.45f;
        side = -1;
    }

    /** Binds a choice (an integer model) to the knob, which then steps through its entries. */
    public final void bind(Model<Integer> choice) {
        attachSource(choice == null ? null : new FloatIntConverter2(choice));
    }
}

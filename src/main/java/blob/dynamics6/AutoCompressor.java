/*
 * Binds a DynamicsUnit's slots 0 to 4 to threshold, a choice of 13 ratios, attack, release and an
 * auto switch, and reports the first four as level models.
 */
package blob.dynamics6;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class AutoCompressor extends BaseModule {
    public final Model<Boolean> auto;

    AutoCompressor(final DynamicsUnit u) {
        super(u);
        // Threshold spans -48 to 0 dB in 0.5 dB steps.
        this.setThreshold(u.rawParams[0].floatBinding(new LinearAxis(-48.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        // Ratio is picked from a fixed table of 13 values, 1.1 up to 10, rather than set as a
        // continuous value.
        this.setRatio(u.rawParams[1].createFloatChoice(new float[]{1.1f, 1.2f, 1.3f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f, 5.0f, 6.0f, 8.0f, 10.0f}, "Ratio"));
        this.setAttack(u.rawParams[2].floatBinding(new LabeledAxis(1.0f, 50.0f, 65.0f, " ms", 1, "Attack", 0.5f)));
        this.setRelease(u.rawParams[3].floatBinding(new LabeledAxis(100.0f, 4000.0f, 65.0f, " ms", 1, "Release", 0.5f)));
        // Slot 4 is an on/off switch registered under "auto". It is left out of getLevels.
        this.auto = u.rawParams[4].switchBinding(null, 0, 1);
        setParam("auto", this.auto);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.getThreshold(), this.getRatio(), this.getAttack(), this.getRelease());
    }
}

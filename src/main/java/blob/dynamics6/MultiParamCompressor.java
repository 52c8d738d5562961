/*
 * Binds a DynamicsUnit's slots 0 to 5 to threshold, ratio, an attack-speed selector, release, a
 * knee selector and an old/new type selector. Integer selectors are wrapped in FloatIntConverter2
 * so they fit float roles. getLevels adds the knee and the base parallel-group model through fresh
 * wrappers. The threshold uses a custom axis whose displayed number is rescaled.
 */
package blob.dynamics6;

import blob.ek.LinearAxis;
import blob.base2.FloatIntConverter2;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.format.Formats;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class MultiParamCompressor extends BaseModule {
    public final Model<Integer> attackMode;
    public final Model<Integer> kneeMode;

    MultiParamCompressor(final DynamicsUnit u) {
        super(u);
        this.setThreshold(u.rawParams[0].floatBinding(new ThresholdParam()));
        this.setRatio(u.rawParams[1].sliderBinding("Ratio", 0.0f, 10.0f, 0.1f, false, "", 1, 0.5f));
        this.attackMode = u.rawParams[2].createCustomSelector(new String[]{"FAST", "MED", "SLOW"},
                () -> new ChoiceScale("Attack", new TextChoice[]{new TextChoice("Fast", 0, 0), new TextChoice("Medium", 1, 1), new TextChoice("Slow", 2, 2)}));
        // Attack holds the wrapped three-way speed selector rather than a time.
        this.setAttack(new FloatIntConverter2(this.attackMode));
        // Release is the only time control here, a 50 to 3000 ms slider.
        this.setRelease(u.rawParams[3].sliderBinding("Release", 50.0f, 3000.0f, 130.0f, true, " ms", 0, 0.5f));
        this.kneeMode = u.rawParams[4].createCustomSelector(new String[]{"HARD", "SOFT"},
                () -> new ChoiceScale("Knee", new TextChoice[]{new TextChoice("Hard", 0, 0), new TextChoice("Soft", 1, 1)}));
        this.setKnee(new FloatIntConverter2(this.kneeMode));
        // The Old/New type selector goes into the base mode role.
        this.setMode(u.rawParams[5].createCustomSelector(new String[]{"OLD", "NEW"},
                () -> new ChoiceScale("Type", new TextChoice[]{new TextChoice("Old", 0, 0), new TextChoice("New", 1, 1)})));
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.getThreshold(), this.getRatio(), this.getAttack(), this.getRelease(),
                new FloatIntConverter2(this.kneeMode),
                new FloatIntConverter2(this.getParallelGroup()));
    }

    /**
     * Axis over 0 to 10 in 0.1 steps whose display text differs from the stored value.
     */
    static final class ThresholdParam extends LinearAxis {
        public ThresholdParam() {
            super(0.0f, 10.0f, 0.1f, "", 1, "Thr", 1.0f);
        }

        @Override
        public final String formatNumber(final float n) {
            // The shown number is n * -30 + 10. Example: n = 0 shows 10.0, n = 0.5 shows -5.0, and
            // n = 1 shows -20.0.
            return Formats.formatDecimal(n * -30.0f + 10.0f, 1, false);
        }
    }
}

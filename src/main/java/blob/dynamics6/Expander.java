/*
 * Builds an expander strip from slots 0 to 5: threshold, target, speed, a five-step ratio, hold
 * and range. The processor scales by 20. The range model also fills the decay role, so getDecay
 * and the range key return the same model.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.base2.FloatIntConverter2;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class Expander extends AbstractStrip<ProcessorBase> {
    public final Model<Float> target;
    public final Model<Float> speed;
    public final Model<Float> range;

    @Override
    public final DbConverter createProcessor() {
        // Example: 0.25 becomes 5, and 1.0 becomes 20.
        return f -> f * 20.0f;
    }

    @Override
    public final Model<Float> getDecay() {
        return this.range;
    }

    public Expander(final ProcessorBase src) {
        super(src, true, true);
        // Threshold is limited to -54 to -18 dB, while the target at slot 1 reaches 0 dB.
        this.setThreshold(src.rawParams[0].floatBinding(new LinearAxis(-54.0f, -18.0f, 0.5f, " dB", 1, "Threshold", 1.0f)));
        this.target = src.rawParams[1].floatBinding(new LinearAxis(-48.0f, 0.0f, 0.5f, " dB", 1, "Target", 1.0f));
        setParam("target", this.target);
        this.speed = src.rawParams[2].floatBinding(new LinearAxis(1.0f, 50.0f, 1.0f, "", 0, "Speed", 0.5f));
        setParam("speed", this.speed);
        // Each TextChoice pairs a label with two numbers. Here the second number runs 0 to 4, and
        // the third equals the label's ratio, from 2 up to 100.
        final Model<Integer> ratioModel = src.rawParams[3].integerBinding(new ChoiceScale("Ratio",
                new TextChoice[]{new TextChoice("2", 0, 2), new TextChoice("4", 1, 4), new TextChoice("8", 2, 8), new TextChoice("20", 3, 20), new TextChoice("100", 4, 100)}));
        // The integer ratio selection is wrapped as a float for the base ratio role.
        this.setRatio(new FloatIntConverter2(ratioModel));
        // Hold is in seconds, 0.1 to 10, unlike the millisecond times used in the other modules.
        this.setHold(src.rawParams[4].floatBinding(new LabeledAxis(0.1f, 10.0f, 65.0f, " s", 1, "Hold", 0.5f)));
        // Range spans 1 to 15 dB, and getDecay also returns it.
        this.range = src.rawParams[5].floatBinding(new LinearAxis(1.0f, 15.0f, 0.5f, " dB", 1, "Range", 0.5f));
        setParam(ParamKeys.DynamicsParams.range, this.range);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.getThreshold(), this.target, this.speed, this.getHold(), this.range);
    }
}

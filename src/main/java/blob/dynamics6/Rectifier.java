/*
 * Binds slots 0 to 3 of a DynamicsUnit to input gain, threshold, time and bias, with a processor
 * that scales by -19. Input gets the display name "Input". Only threshold and input are reported
 * as levels.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LinearAxis;
import blob.om.InputParam;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class Rectifier extends BaseModule {
    public final Model<Float> input;
    public final Model<Float> time;
    public final Model<Float> bias;

    public Rectifier(DynamicsUnit unit) {
        super(unit);
        this.input = unit.rawParams[0].floatBinding(new InputParam());
        setParam(ParamKeys.DynamicsParams.inGain, this.input).name = "Input";
        setThreshold(unit.rawParams[1].floatBinding(new LinearAxis(0.0f, 10.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        // Time spans 0 to 6 in whole steps with no decimals, registered under "t".
        this.time = unit.rawParams[2].floatBinding(new LinearAxis(0.0f, 6.0f, 1.0f, "", 0, "Time", 0.0f));
        setParam("t", this.time);
        // Bias spans 0 to 1 with two decimals.
        this.bias = unit.rawParams[3].floatBinding(new LinearAxis(0.0f, 1.0f, 0.01f, "", 2, "Bias", 0.0f));
        setParam("bias", this.bias);
    }

    @Override
    public final DbConverter createProcessor() {
        // Example: 1.0 becomes -19, and 0.5 becomes -9.5.
        return f -> f * (-19.0f);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), this.input);
    }
}

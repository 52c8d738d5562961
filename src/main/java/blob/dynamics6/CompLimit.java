/*
 * Builds a compressor/limiter strip from three consecutive raw slots starting at startIndex: input
 * gain, peak reduction and a COMP/LIM mode selector. The processor scales by -20, and the input
 * gain also serves as the pan model.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.om.LabelParam;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public class CompLimit extends AbstractStrip<ProcessorBase> {
    /**
     * Mode labels COMP and LIM, which StereoLimiter also uses for its mode selector.
     */
    public static final String[] MODES = {"COMP", "LIM"};
    public final Model<Float> inputGain;
    public final Model<Float> peakReduction;

    @Override
    public DbConverter createProcessor() {
        // Example: 0.5 becomes -10, and 1.0 becomes -20.
        return f -> f * (-20.0f);
    }

    /**
     * startIndex lets this layout sit at any offset. The source must hold at least startIndex + 3
     * slots.
     */
    public CompLimit(ProcessorBase src, int startIndex) {
        super(src, true, true);
        this.inputGain = src.rawParams[startIndex].floatBinding(new LabelParam("Gain"));
        setParam(ParamKeys.DynamicsParams.inGain, this.inputGain).name = "Input";
        this.peakReduction = src.rawParams[startIndex + 1].floatBinding(new LabelParam("Peak Reduction"));
        setParam("peak", this.peakReduction);
        setMode(src.rawParams[startIndex + 2].createSelectorWithConverter(MODES, "Mode", 0.0f));
    }

    @Override
    public final Model<Float> getPan() {
        return this.inputGain;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.inputGain, this.peakReduction);
    }
}

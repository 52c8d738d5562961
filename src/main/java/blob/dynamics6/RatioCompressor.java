/*
 * Compressor strip over four raw params starting at an offset (0 by default): threshold, a
 * six-step ratio, a six-step attack and a six-way release selector. The release selector is
 * exposed both as an integer model and, through FloatIntConverter2, as the float release.
 */
package blob.dynamics6;

import blob.ek.LinearAxis;
import blob.base2.FloatIntConverter2;
import blob.dynamics5.ProcessorBase;
import blob.format.Formats;
import blob.model3.Model;
import blob.util.CollectionUtils;
import java.util.List;

public class RatioCompressor extends BaseModule {
    public final Model<Integer> releaseMode;

    public RatioCompressor(ProcessorBase module) {
        this(module, 0);
    }

    public RatioCompressor(ProcessorBase module, int rawParamOffset) {
        super(module);
        setThreshold(module.rawParams[rawParamOffset].floatBinding(new ThresholdParam()));
        setRatio(module.rawParams[1 + rawParamOffset].createFloatChoice(new float[]{1.5f, 2, 3, 4, 5, 10}, "Ratio"));
        setAttack(module.rawParams[2 + rawParamOffset].createFloatChoice(new float[]{0.1f, 0.3f, 1, 3, 10, 30}, "Attack"));
        // The sixth release option is labelled "AUTO", so the integer index, not a number parsed
        // from its label, is what gets stored.
        releaseMode = module.rawParams[3 + rawParamOffset].createSelectorWithConverter(new String[]{"0.1", "0.2", "0.4", "0.8", "1.6", "AUTO"}, "Release", 0);
        setRelease(new FloatIntConverter2(releaseMode));
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // Release is left out of the levels; the list holds threshold, ratio and attack only.
        return CollectionUtils.listOf(getThreshold(), getRatio(), getAttack());
    }

    /**
     * Threshold axis from -40 to 0 in 0.5 steps. Its text treats the argument as a fraction, maps
     * it to the raw value, prints it with one decimal and appends " dB" in formatValue.
     */
    static final class ThresholdParam extends LinearAxis {
        public ThresholdParam() {
            super(-40, 0, 0.5f);
            this.value = 1.0f;
            this.unit = "Thr";
        }

        @Override
        public final String formatValue(float value) {
            return this.formatNumber(value) + " dB";
        }

        @Override
        public final String formatNumber(float value) {
            return Formats.formatDecimal(this.fractionToRaw(value), 1, false);
        }
    }
}

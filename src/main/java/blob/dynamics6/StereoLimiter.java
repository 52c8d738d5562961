/*
 * Exposes one set of limiter models built in either of two ways. The ProcessorBase constructor
 * binds fresh models to slots 0 to 6 and copies the key parameter into the sidechain when present.
 * The DynamicCompressor constructor instead reuses that compressor's existing models. Neither
 * constructor registers these models with setParam; they are read through the public fields and
 * the getGain, getPan and getLevels overrides.
 */
package blob.dynamics6;

import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.om.DepthParam;
import blob.knobs.DetectorThreshold;
import blob.om.LabelParam;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class StereoLimiter extends AbstractStrip<ProcessorBase> {
    public Model<Float> input;
    public Model<Float> output;
    public Model<Boolean> fast;
    public Model<Boolean> peak;
    public Model<Float> gainParam;
    public Model<Float> peakReductionParam;
    public Model<Integer> mode;

    @Override
    public final Model<Float> getGain() {
        return this.gainParam;
    }

    public StereoLimiter(ProcessorBase src) {
        super(src, true, false);
        // The processor's source is cleared only on this slot-based path. The DynamicCompressor
        // constructor does not do this.
        this.processor.source = null;
        this.input = src.rawParams[0].floatBinding(new DetectorThreshold());
        this.output = src.rawParams[1].floatBinding(new DepthParam());
        this.fast = src.rawParams[2].toggleBinding("Fast", 1);
        this.peak = src.rawParams[3].toggleBinding("Peak", 1);
        this.gainParam = src.rawParams[4].floatBinding(new LabelParam("Gain"));
        this.peakReductionParam = src.rawParams[5].floatBinding(new LabelParam("Peak Reduction"));
        // Mode reuses CompLimit's COMP/LIM labels.
        this.mode = src.rawParams[6].createSelectorWithConverter(CompLimit.MODES, "Mode", 0.0f);
        if (src.keyParam != null) {
            // A copy of the key parameter becomes the sidechain. When there is no key, no
            // sidechain is set here.
            setSidechain(src.keyParam.copy());
        }
    }

    /**
     * Stores references to the compressor's own models, so this limiter and the compressor act on
     * the same model objects.
     */
    public StereoLimiter(DynamicCompressor src) {
        super(src, true, false);
        this.input = src.thresholdParam;
        this.output = src.depthParam;
        this.fast = src.fastSwitch;
        this.peak = src.peakSwitch;
        this.gainParam = src.inputGainParam;
        this.peakReductionParam = src.peakReductionParam;
        this.mode = src.modeParam;
    }

    @Override
    public final Model<Float> getPan() {
        // The pan role returns the input model.
        return this.input;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.input, this.peakReductionParam);
    }
}

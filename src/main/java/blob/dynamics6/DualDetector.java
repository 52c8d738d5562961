/*
 * Builds a strip from a DynamicsUnit's slots 0 to 3: detector threshold, depth range, and fast and
 * peak toggles. getLevels reports all four, with each toggle wrapped in an OnOffProperty so
 * boolean state fits the float level list.
 */
package blob.dynamics6;

import blob.base2.OnOffProperty;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.om.DepthParam;
import blob.knobs.DetectorThreshold;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class DualDetector extends AbstractStrip<ProcessorBase> {
    public final Model<Float> range;
    public final Model<Boolean> fast;
    public final Model<Boolean> peak;

    DualDetector(final DynamicsUnit u) {
        super(u, true, true);
        // Clears the processor's source right after the base constructor. StereoLimiter's
        // slot-based constructor does the same.
        this.processor.source = null;
        this.setThreshold(u.rawParams[0].floatBinding(new DetectorThreshold()));
        this.range = u.rawParams[1].floatBinding(new DepthParam());
        setParam(ParamKeys.DynamicsParams.range, this.range);
        this.fast = u.rawParams[2].toggleBinding("Fast", 1);
        setParam("fast", this.fast);
        this.peak = u.rawParams[3].toggleBinding("Peak", 1);
        setParam("peak", this.peak);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.getThreshold(), this.range, new OnOffProperty(this.fast), new OnOffProperty(this.peak));
    }
}

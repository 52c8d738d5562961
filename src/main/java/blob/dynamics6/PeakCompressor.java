/*
 * Compressor strip over five raw params starting at offset: threshold from -30 to 18 dB, a 17-step
 * ratio choice, a fast switch, release and a peak switch. With offset 2 it reads raw params 2 to
 * 6.
 */
package blob.dynamics6;

import blob.ek.LinearAxis;
import blob.dynamics5.ProcessorBase;
import blob.model3.Model;
import blob.om.ReleaseParam;
import blob.util.CollectionUtils;
import java.util.List;

public class PeakCompressor extends BaseModule {
    public final Model<Boolean> fastSwitch;
    public final Model<Boolean> peakSwitch;

    public PeakCompressor(ProcessorBase module, int offset) {
        super(module);
        this.setThreshold(module.rawParams[offset].floatBinding(new LinearAxis(-30, 18, 0.5f, " dB", 1, "Thr", 1.0f)));
        this.setRatio(module.rawParams[1 + offset].createFloatChoice(new float[]{1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2.0f, 2.5f, 3, 3.5f, 4, 5, 6, 8, 10, 20, 50, 100}, "Ratio"));
        this.fastSwitch = module.rawParams[2 + offset].switchBinding(null, 0, 1);
        // The two switches are bound by name so they can be found under "fast" and "peak" as well
        // as through the fields.
        setParam("fast", this.fastSwitch);
        this.setRelease(module.rawParams[3 + offset].floatBinding(new ReleaseParam()));
        this.peakSwitch = module.rawParams[4 + offset].switchBinding(null, 0, 1);
        setParam("peak", this.peakSwitch);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // Only threshold, ratio and release count as levels; the switches are left out.
        return CollectionUtils.listOf(this.getThreshold(), this.getRatio(), this.getRelease());
    }
}

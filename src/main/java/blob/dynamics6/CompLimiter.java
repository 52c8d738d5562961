/*
 * Binds nine consecutive raw slots from startIndex. Offsets +0 to +3 form a limiter section (on,
 * threshold, recovery, fast), and +4 to +8 form a compressor section (on, threshold, ratio,
 * recovery, fast). Every control except the compressor threshold and ratio is registered under its
 * own string key. Those two go into the base threshold and ratio roles and are the only levels
 * reported.
 */
package blob.dynamics6;

import blob.ek.LinearAxis;
import blob.dynamics5.ProcessorBase;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public class CompLimiter extends BaseModule {
    public final Model<Float> limitThr;
    public final Model<Integer> limitRel;
    public final Model<Boolean> limitOn;
    public final Model<Boolean> limitFast;
    public final Model<Boolean> compOn;
    public final Model<Integer> compRecovery;
    public final Model<Boolean> compFast;

    /**
     * The source must hold at least startIndex + 9 slots.
     */
    public CompLimiter(ProcessorBase src, int startIndex) {
        super(src);
        this.limitOn = src.rawParams[startIndex].switchBinding(null, 0, 1);
        setParam("limitOn", this.limitOn);
        // The limiter threshold spans -12 to 0 dB, narrower than the compressor's -35 to -5 dB at
        // offset +5.
        this.limitThr = src.rawParams[startIndex + 1].floatBinding(new LinearAxis(-12.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f));
        setParam("limitThr", this.limitThr);
        // Six limiter recovery labels. The compressor's recovery at offset +7 uses a different
        // list, so the two selectors do not share meanings.
        this.limitRel = src.rawParams[startIndex + 2].createSelectorWithConverter(new String[]{"50", "100", "200", "800", "A1", "A2"}, "Recovery", 0.0f);
        setParam("limitRel", this.limitRel);
        this.limitFast = src.rawParams[startIndex + 3].switchBinding(null, 0, 1);
        setParam("limitFast", this.limitFast);
        this.compOn = src.rawParams[startIndex + 4].switchBinding(null, 0, 1);
        setParam("compOn", this.compOn);
        setThreshold(src.rawParams[startIndex + 5].floatBinding(new LinearAxis(-35.0f, -5.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        // Compressor ratio is one of five fixed values, 1.5 up to 6.
        setRatio(src.rawParams[startIndex + 6].createFloatChoice(new float[]{1.5f, 2.0f, 3.0f, 4.0f, 6.0f}, "Ratio"));
        this.compRecovery = src.rawParams[startIndex + 7].createSelectorWithConverter(new String[]{"100", "400", "800", "1500", "A1", "A2"}, "Recovery", 0.0f);
        setParam("compRecovery", this.compRecovery);
        this.compFast = src.rawParams[startIndex + 8].switchBinding(null, 0, 1);
        setParam("compFast", this.compFast);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), getRatio());
    }
}

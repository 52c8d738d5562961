/*
 * Builds a gate strip from slots 0 to 5: threshold, hysteresis, range, release, a fast switch and
 * a -40 dB threshold switch. Unlike the other strips here, it passes false as the second
 * base-constructor flag. Its processor is a three-segment piecewise-linear curve, and range also
 * fills the decay role.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.om.HysteresisParam;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public class GateCompressor extends AbstractStrip<ProcessorBase> {
    public final Model<Float> hysteresis;
    public final Model<Float> range;
    public final Model<Boolean> fast;
    public final Model<Boolean> minus40Thr;

    public GateCompressor(ProcessorBase src) {
        super(src, false, true);
        setThreshold(src.rawParams[0].floatBinding(new LinearAxis(-40.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        hysteresis = src.rawParams[1].floatBinding(new HysteresisParam());
        setParam("hysteresis", hysteresis);
        // Range spans 0 to 60 dB. It is registered under the range key and is also returned by
        // getDecay.
        range = src.rawParams[2].floatBinding(new LinearAxis(0.0f, 60.0f, 0.5f, " dB", 1, "Range", 0.5f));
        setParam(ParamKeys.DynamicsParams.range, range);
        // Release spans 100 to 3000 ms.
        setRelease(src.rawParams[3].floatBinding(new LabeledAxis(100.0f, 3000.0f, 130.0f, " ms", 1, "Release", 0.5f)));
        fast = src.rawParams[4].switchBinding(null, 0, 1);
        setParam("fast", fast);
        minus40Thr = src.rawParams[5].switchBinding(null, 0, 1);
        setParam("minus40Thr", minus40Thr);
    }

    @Override
    public DbConverter createProcessor() {
        // Each call returns a new DbCurve.
        return new DbCurve();
    }

    @Override
    public final Model<Float> getDecay() {
        return this.range;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), this.range, this.hysteresis, getRelease());
    }

    /** Piecewise-linear mapping with steeper slopes below -12 dB and -25 dB. */
    public static final class DbCurve implements DbConverter {
        @Override
        public final float toDb(float f) {
            // First segment: f times -15. So f = 0.5 gives -7.5, and f = 0.8 gives exactly -12,
            // which is not below -12, so the first segment still applies there.
            float z = f * (-15.0f);
            if (z < -12.0f) {
                // The second segment starts from -12 at f = 0.8 with slope -16.8. Example: f = 1.0
                // gives -12 - 3.36 = -15.36.
                z = (-12.0f) + ((f - 0.8f) * (-16.8f));
                if (z < -25.0f) {
                    // The third segment starts from -25 at f = 1.578125 with slope -28. Example: f
                    // = 2.0 gives -25 - 11.8125 = -36.8125.
                    z = (-25.0f) + ((f - 1.578125f) * (-28.0f));
                }
            }
            return z;
        }
    }
}

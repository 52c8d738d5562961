/*
 * Builds the routing for one source. A single low-cut band's frequency model also decides whether
 * that band is enabled. Unless the processor reports channel 23, the routing also gets a tap flag
 * plus static gain and phantom-power params, both disabled. Each call to createDynamics builds
 * fresh objects and keeps nothing between calls.
 */
package blob.panels3;

import blob.base2.FloatBoolConverter;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;
import blob.rhythm.MathUtil;

public final class DynamicsFactory extends AbstractModule<DefaultSourceRouting, CompressorProcessor> {
    public DynamicsFactory(CompressorProcessor factory) {
        super(factory);
    }

    public final DefaultSourceRouting createDynamics() {
        DefaultSourceRouting routing = new DefaultSourceRouting();
        BandNode band = new BandNode.LowCutBand();
        Model<Float> freqParam = floatParam(factory.paths.quadTo(), io.lowCutFreq);
        band.setFreq(freqParam);
        // The gate reads the same model as the band's frequency, so no separate on/off model
        // exists. Moving the frequency away from the gate's default value enables the band, and
        // returning it there disables it.
        band.setEnabled(new ThresholdGate(freqParam));
        routing.setFilters(new Band[]{band});
        // For channel 23 the routing carries only the low-cut filter, with no tap, gain or phantom
        // params.
        if (factory.hasChannel(23)) {
            return routing;
        }
        routing.setTap(boolParam(factory.paths.tapPath(), false));
        Model<Float> gainParam = floatParam(factory.paths.preampGainPath(), io.gain);
        // Gain and phantom are registered as static and start disabled; both models are still
        // created and bound to their paths.
        routing.setParam(ParamKeys.gain, gainParam).setStatic().setEnabled(false);
        Model<Boolean> phantom = boolParam(factory.paths.phantomPowerPath(), false);
        routing.setParam(ParamKeys.phantom, phantom).setStatic().setEnabled(false);
        return routing;
    }

    /**
     * Boolean view of a float model: the value is true whenever the float is not approximately
     * equal to the inherited defaultValue.
     */
    static final class ThresholdGate extends FloatBoolConverter {
        public ThresholdGate(Model<Float> model) {
            super(model, 0.2F, (byte) 0);
        }

        @Override
        public final Boolean matchesValue(Float aFloat) {
            // Compares against the inherited defaultValue, not a literal. The tolerance comes from
            // MathUtil.approxEqual, and a null Float throws here when unboxed.
            return !MathUtil.approxEqual(aFloat.floatValue(), defaultValue);
        }

        @Override
        public final Object fromSource(Object source) {
            // Casts the raw source straight to Float, so any non-Float source throws a
            // ClassCastException before the comparison runs.
            return matchesValue((Float) source);
        }
    }
}

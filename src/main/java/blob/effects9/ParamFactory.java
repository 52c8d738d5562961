/*
 * Binding factory for effect parameters: it builds a scale from a range and wraps it in a
 * FloatBinding tied to this factory. addIntParam picks one of two nested scales. Both snap a 0..1
 * fraction to whole steps between intMin and intMax, while min and max go to the base scale.
 */
package blob.effects9;

import blob.base2.BindingFactory;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.LabeledScale;

public final class ParamFactory extends BindingFactory {

    public ParamFactory(EventRouter router, String prefix, Object owner) {
        super(router, prefix, owner);
    }

    @Override
    public final Model<Float> sliderBindingFull(String name, float min, float max, float step, boolean logarithmic, String suffix, int digits, float initial, int decimals) {
        // The logarithmic flag selects LabeledAxis, otherwise LinearAxis; decimals then overwrites
        // the scale's digits field.
        LabeledScale scale = logarithmic ?
                new LabeledAxis(min, max, step, suffix, digits, name, initial)
                : new LinearAxis(min, max, step, suffix, digits, name, initial);
        scale.digits = decimals;
        return new FloatBinding(this, scale);
    }

    public final FloatBinding addIntParam(String name,
                                final float min, final float max,
                                final int intMin, final int intMax,
                                final boolean logarithmic, String suffix, int digits,
                                final float init) {
        final LabeledScale scale;
        // A true logarithmic flag selects LinearIntParam (a LogNamedScale subtype); a false one
        // selects ScaledIntParam (a NumericScale subtype).
        if (logarithmic)
            scale = new LinearIntParam(min, max, intMin, intMax, suffix, digits, name, init);
        else
            scale = new ScaledIntParam(min, max, intMin, intMax, suffix, digits, name, init);
        // digits is set to 0 here, whatever digits argument was passed.
        scale.digits = 0;
        return new FloatBinding(this, scale);
    }

    public static final class LinearIntParam extends LogNamedScale {

        private final int i0;
        private final int iRange;

        public LinearIntParam(float min, float max, final int i0, final int iMax, String uom, int step, String label, float initialValue) {
            super(min, max, iMax - i0, uom, step, label, initialValue);
            this.i0 = i0;
            this.iRange = iMax - i0;
        }

        @Override
        public final float fractionToValue(float modelParam) {
            // Snaps to the nearest integer step. For HPF (i0 0, iRange 104), a fraction of 0.5
            // gives round(52) = 52. For LPF (i0 16, iRange 101), it gives round(50.5) = 51, plus
            // 16 = 67.
            int v = Math.round(modelParam * iRange);
            return i0 + v;
        }

        @Override
        public final float valueToFraction(float valueDoubleParam) {
            // Inverse of fractionToValue: for LPF, (67 - 16) / 101 ≈ 0.505. iRange must be
            // non-zero, or the float division yields NaN or infinity.
            return (valueDoubleParam - i0) / iRange;
        }
    }

    public static final class ScaledIntParam extends NumericScale {

        private final int i0;
        private final int iRange;

        public ScaledIntParam(float min, float max, final int i0, final int iMax, String uom, int step, String label, float initialValue) {
            // The base step spreads min..max evenly over the integer count. For Low Ratio this
            // gives (2.4 - 0.1) / (24 - 1) = 0.1.
            super(min, max, (max - min) / (iMax - i0), uom, step, label, initialValue);
            this.i0 = i0;
            this.iRange = iMax - i0;
        }

        @Override
        public final float fractionToValue(float modelParam) {
            // Uses the same snapping as LinearIntParam: ER/Rev Balance (i0 0, iRange 126) at a
            // fraction of 0.5 returns 63.
            int v = Math.round(modelParam * iRange);
            return i0 + v;
        }

        @Override
        public final float valueToFraction(float valueDoubleParam) {
            return (valueDoubleParam - i0) / iRange;
        }
    }
}

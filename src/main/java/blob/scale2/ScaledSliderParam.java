/*
 * Binding factory for one slider parameter. Integer and switch bindings set integerMode, while
 * float, scaled-segment and full slider bindings clear it, so whichever binding method ran last
 * decides whether setPayload stores values directly or through the superclass path. Float bindings
 * wrap a labeled axis, a linear axis, or a ScaledSegment that remaps values linearly by an offset.
 */
package blob.scale2;

import blob.adapter2.AdapterFactory;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.base2.BindingFactory;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;

public final class ScaledSliderParam extends BindingFactory {
    /**
     * Shared by every binding from this factory; false until a switch or integer binding is made.
     */
    private boolean integerMode;

    public ScaledSliderParam(
            final EventRouter r,
            final int offset,
            final AdapterFactory a
    ) {
        // The key is the offset in decimal, e.g. 12 gives "12"; the default is 0F and a's float
        // converter is handed to the superclass.
        super(r, (String.valueOf(offset)), 0F, a.floatConverter());
    }

    @Override
    public final void setPayload(final Object u) {
        // In integer mode the payload goes straight to setValue with a null second argument,
        // bypassing the superclass payload handling.
        if (integerMode) setValue(u, null);
        else {
            super.setPayload(u);
        }
    }

    @Override
    public final Model<Boolean> switchBinding(
            final BaseScale s,
            final int maxValue,
            final int minValue) {
        integerMode = true;
        return super.switchBinding(s, maxValue, minValue);
    }

    @Override
    public final Model<Integer> integerBinding(final BaseScale s) {
        integerMode = true;
        return super.integerBinding(s);
    }

    /** A float binding over a frequency scale. */
    public final Model<Float> frequencyBinding(final BaseScale s) {
        return floatBinding(s);
    }

    /** An integer binding over a choice scale. */
    public final Model<Integer> choiceBinding(final BaseScale s) {
        return integerBinding(s);
    }

    @Override
    public final Model<Float> floatBinding(final BaseScale s) {
        integerMode = false;
        return super.floatBinding(s);
    }

    public final BindingFactory.FloatBinding createScaledSegment(
            final String unit,
            final float freq,
            final float bandwidth,
            final float gain,
            final String mark,
            final int step,
            final float low,
            final float high) {
        integerMode = false;
        // Arguments are passed by position, so the constructor's low, high, resolution, label,
        // unit and bandwidth parameters receive freq, bandwidth, gain, unit, mark and high; high
        // becomes the offset.
        final ScaledSegment s = new ScaledSegment(
                freq,
                bandwidth,
                gain,
                unit,
                step,
                mark,
                low,
                high
        );
        return new BindingFactory.FloatBinding(this, s);
    }

    @Override
    public final Model<Float> sliderBindingFull(
            final String unit,
            final float freq,
            final float bandwidth,
            final float gain,
            final boolean mode,
            final String mark,
            final int step,
            final float low,
            final int high
    ) {
        integerMode = false;
        final LabeledScale s;
        if (mode) {
            s = new LabeledAxis(
                    freq,
                    bandwidth,
                    gain,
                    mark,
                    step,
                    unit,
                    low
            );
        } else {
            s = new LinearAxis(
                    freq,
                    bandwidth,
                    gain,
                    mark,
                    step,
                    unit,
                    low
            );
        }
        // The int parameter high ends up in the axis's digits field.
        s.digits = high;
        return new BindingFactory.FloatBinding(this, s);
    }

    static final class ScaledSegment extends LinearAxis {
        private final float range;
        private final float offset;

        public ScaledSegment(final float low,
                             final float high,
                             final float resolution,
                             final String label,
                             final int step,
                             final String unit,
                             final float freq,
                             final float bandwidth) {
            // label and unit swap places here, so LinearAxis gets the caller's freq, bandwidth,
            // gain, mark, step, unit, low, the same order sliderBindingFull uses.
            super(low, high, resolution, unit, step, label, freq);
            this.offset = bandwidth;
            range = 1 - bandwidth;
        }

        @Override
        public final float valueToFraction(final float value) {
            // Example: offset 0.25 gives range 0.75, so value 0.625 maps to (0.625 - 0.25) / 0.75
            // = 0.5, and fractionToValue(0.5) returns 0.5 * 0.75 + 0.25 = 0.625.
            return (value - offset) / range;
        }

        @Override
        public final float fractionToValue(final float normalized) {
            return normalized * range + offset;
        }
    }
}

/*
 * Group level that moves its children together. A change set from outside shifts every child that
 * has a scale by the raw difference between the new and old group value. Each child change
 * refreshes minValue and maxValue over the children. The group value itself is not derived from
 * the children; only the range follows them.
 */
package blob.model4;

import blob.gain.GainController;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;

/**
 * Adapter for live calculation of min/max values
 */
public class MinMaxValue extends ListenableValue<Float> {

    public float minValue = 0;
    public float maxValue = 0;

    private final BaseScale scale;

    public MinMaxValue(GainController.LevelParameter mapping) {
        super(0f);
        this.scale = mapping;
    }

    @Override
    public final BaseScale getInfo() {
        return scale;
    }

    @Override
    public final void clearObservers() {
        super.clearObservers();
        // The inherited clear does not call dataChanged, so the range is reset here.
        minValue = 0;
        maxValue = 0;
    }

    /** Stops following every value, as clearObservers. */
    public void dispose() {
        clearObservers();
    }

    private void applyOffset(Float newValue, Float oldValue, Object sender) {
        float newRaw = scale.fractionToRaw(scale.valueToFraction(newValue));
        float oldRaw = scale.fractionToRaw(scale.valueToFraction(oldValue));
        // A group move from raw -10 to -4 gives an offset of 6. A child at raw -20 then moves to
        // -14, clamped to the scale's 0..1 position.
        float offset = newRaw - oldRaw;
        for (Model<Float> t : observedModels) {
            BaseScale mapping2;
            if ((mapping2 = t.getInfo()) != null) {
                Model<Float> b = t;
                var value = b.getValue();
                float raw = mapping2.fractionToRaw(mapping2.valueToFraction(value));
                float z = raw + offset;
                float v = mapping2.valueToPosition(z);
                var value2 = mapping2.fractionToValue(MathUtil.clamp01(v));
                b.setValue(value2, sender);
            }
        }
        // Called directly because the children's notifications are ignored while updating is set.
        updateRange();
    }

    private void updateIfActive() {
        // Skipped during applyOffset, which refreshes the range once at its end.
        if (updating) return;
        updateRange();
    }

    private void updateRange() {
        if (observedModels.isEmpty()) {
            minValue = 0;
            maxValue = 0;
            return;
        }
        // If every observer is skipped at or below -88 raw, the range falls back to zero.
        float max = -2.1474836E09F;
        float min = 2.1474836E09F;
        for (Model<Float> t : observedModels) {
            BaseScale mapping2;
            if ((mapping2 = t.getInfo()) != null) {
                Model<Float> b = t;
                float value = b.getValue();
                float position = mapping2.valueToFraction(value);
                float raw = mapping2.fractionToRaw(position);
                // The -88 cut-off is tested on the raw level, while min and max are compared on
                // the scale's values.
                if (raw <= -88f) continue;
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
        }
        if (max < min) {
            minValue = 0;
            maxValue = 0;
            return;
        }
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    protected final void onChanged(Float value, Float old, Object sender) {
        applyOffset(value, old, sender);
    }

    /** Update the range when an observer changes */
    @Override
    public void dataChanged(Float value, Object sender) {
        updateIfActive();
    }
}

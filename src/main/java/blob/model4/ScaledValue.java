/*
 * Group value over several float children, kept as the mean of their raw levels. When a child
 * changes, propagate averages the raw levels, sets the group value to that mean and stores each
 * child's offset from it. When the group value is set from outside, distribute puts every child at
 * the new raw level plus its stored offset, clamped to the scale's ends. offsets is indexed in
 * step with the observed list, and minValue and maxValue follow the children's extremes. When
 * inverted is set, children at or below raw -88 are left out of the mean and the extremes.
 */
package blob.model4;

import blob.model3.Model;
import blob.scale.BaseScale;
import blob.timing3.HoldTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Model adapter that synchronizes child model values
 */
public final class ScaledValue extends ListenableValue<Float> {

    public float minValue = 0;
    public float maxValue = 0;

    private final List<Float> offsets = new ArrayList<>();
    private final float lowFraction, highFraction;
    private final BaseScale scale;
    private boolean inverted = false;
    /**
     * propagate returns early whenever this timer's isDuplicate check is true; distribute and
     * addObserver reset its deadline to 0.
     */
    HoldTimer holdTimer = new HoldTimer(2);

    public ScaledValue(BaseScale scale) {
        super(0f);
        this.scale = scale;
        // These hold the scale's values at fractions 0 and 1, and they bound every value that
        // distribute writes.
        lowFraction = scale.fractionToValue(0f);
        highFraction = scale.fractionToValue(1f);
    }

    public final void setInverted(boolean inverted) {
        boolean changed = this.inverted != inverted;
        this.inverted = inverted;
        if (changed) {
            // Re-averaging applies the changed rule for children at or below raw -88.
            propagate(null);
        }
    }

    @Override
    public final BaseScale getInfo() {
        return scale;
    }

    /**
     * Lets the bound controls change the value or not: passed to the scale where it can be
     * switched, and the listeners are told of a change.
     */
    public final void setEnabled(boolean enabled) {
        if (scale instanceof blob.en.Switchable) {
            blob.en.Switchable s = (blob.en.Switchable) scale;
            if (s.isEnabled() != enabled) {
                s.setEnabled(enabled);
                notifyChanged(this);
            }
        }
    }

    @Override
    public final void addObserver(Model<Float> observer) {
        if (observer == null) return;
        // The offset slot is added before super.addObserver, because that call's dataChanged runs
        // propagate, which writes offsets at the new child's index.
        offsets.add(0f);
        super.addObserver(observer);
        holdTimer.deadline = 0;
    }

    @Override
    public final void removeObserver(Model<Float> observer) {
        synchronized (observedModels) {
            int count = observedModels.size();
            for (int i = 0; i < count; i++) {
                Model<Float> t = observedModels.get(i);
                if (t == observer) {
                    t.removeListener(this);
                    // Both lists are removed at the same index, which keeps offsets aligned with
                    // the children.
                    observedModels.remove(i);
                    offsets.remove(i);
                    if (count == 1) {
                        clearObservers();
                    } else {
                        propagate(null);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void clearObservers() {
        super.clearObservers();
        offsets.clear();
        minValue = 0;
        maxValue = 0;
    }

    private float toLinear(float scaled) {
        return scale.fractionToValue(scale.valueToPosition(scaled));
    }

    private float toScaled(float linear) {
        return scale.fractionToRaw(scale.valueToFraction(linear));
    }

    private void distribute(Float newValue, Object sender) {
        holdTimer.deadline = 0;
        holdTimer.isDuplicate(this);

        synchronized (observedModels) {
            float a = scale.fractionToRaw(scale.valueToFraction(newValue));
            final int count = observedModels.size();
            for (int i = 0; i < count; i++) {
                Model<Float> t = observedModels.get(i);
                float offsetA = offsets.get(i);
                float b = a + offsetA;
                float c = toLinear(b);
                // Example: with a mean of raw -15 and offsets +5 and -5, a new group value at raw
                // -12 puts the children at -7 and -17.
                c = Math.max(lowFraction, Math.min(highFraction, c));
                // These writes come back through dataChanged, but propagate returns while updating
                // is set, so the stored offsets are kept.
                t.setValue(c, sender);
            }
            updateExtremes();
        }        
    }

    private void propagate(Object sender) {
        if (updating) return;
        if (holdTimer.isDuplicate(sender)) {
            return;
        }
        synchronized (observedModels) {
            float scaledSum = 0;
            int i = 0;
            final int count = observedModels.size();
            for (Model<Float> t : observedModels) {
                float value = toScaled(t.getValue());
                if (inverted && value <= -88f) continue;
                scaledSum += value;
                i++;
            }
            updateExtremes();
            // With no observer counted, the value is set to the one at fraction 0.
            if (i > 0) {
                scaledSum /= i;
                // Passing this as sender keeps ListenableValue from calling onChanged, so
                // averaging does not redistribute to the children.
                setValue(toLinear(scaledSum), this);
            } else {
                setValue(scale.fractionToValue(0f), this);
            }
            // A mean of exactly 0 is replaced by 0.00001 before the offsets are taken from it.
            if (scaledSum == 0f) scaledSum = 0.00001f;
            for (i = 0; i < count; i++) {
                Model<Float> t = observedModels.get(i);
                Float value = t.getValue();
                float profile = toScaled(value);
                if (inverted && profile <= -88f) {
                    // Skipped children get a large negative offset instead of one relative to the
                    // mean.
                    offsets.set(i, -2.1474836E09F);
                } else {
                    float offset = profile - scaledSum;
                    offsets.set(i, offset);
                }
            }
        }
    }

    private void updateExtremes() {
        synchronized (observedModels) {
            if (observedModels.isEmpty()) {
                return;
            }
            float max = -2.1474836E09F;
            float min = 2.1474836E09F;
            for (Model<Float> t : observedModels) {
                float value = t.getValue();
                if (inverted && toScaled(value) <= -88f) {
                    continue;
                }
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            // If every child was skipped, both ends are reported as -88.
            if (min == 2.1474836E09F) min = -88f;
            if (max == -2.1474836E09F) max = -88f;
            this.maxValue = max;
            this.minValue = min;
        }
    }

    @Override
    protected final void onChanged(Float value, Float old, Object sender) {
        distribute(value, sender);
    }

    /** Re-average the values when an observer changes */
    @Override
    public final void dataChanged(Float value, Object sender) {
        propagate(sender);
    }
}

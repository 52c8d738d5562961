/*
 * Couples two level models as a crossfade whose own value is a balance from 0 to 1, with 0.5 as
 * the centre. Setting the balance from outside makes applyBalance rescale one child's linear gain
 * from the other child's level. A change in either child makes balanceValues recompute the balance
 * from the ratio of the two decibel gains. setMix moves the louder child and reapplies the
 * balance, and the updating flag keeps the children's own notifications from feeding back. At
 * least two children must be observed before getMax, setMix or applyBalance run.
 */
package blob.model4;

import blob.om.PanParam;
import blob.model3.Model;
import blob.ep.DecibelRanges;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;

/**
 * Model adapter that synchronizes child model values
 */
public class CrossfadeValue extends ListenableValue<Float> {

    final BaseScale scale;

    private final BaseScale outputScale;
    private float balance = 0.5f;

    public CrossfadeValue(Model<Float> a, Model<Float> b) {
        super(0.5f);
        outputScale = new PanParam();
        this.scale = a.getInfo();
        addObserver(a);
        addObserver(b);
    }

    @Override
    public final BaseScale getInfo() {
        return outputScale;
    }

    public final float getMax() {
        synchronized (observedModels) {
            // Requires two observed models; with fewer, get throws IndexOutOfBoundsException.
            Model<Float> child1 = observedModels.get(0), child2 = observedModels.get(1);
            return Math.max(child1.getValue(), child2.getValue());
        }
    }

    public final void setMix(float value, Object sender) {
        synchronized (observedModels) {
            Model<Float> child1 = observedModels.get(0), child2 = observedModels.get(1);
            updating = true;
            // Ties go to the second child.
            if (child1.getValue() > child2.getValue()) {
                child1.setValue(value, this);
                var mixValue = getValue();
                float override = 0f;
                applyBalance(mixValue, sender);
            } else {
                child2.setValue(value, this);
                var mixValue = getValue();
                float override = 0f;
                applyBalance(mixValue, sender);
            }
            updating = false;
        }
    }

    private void applyBalance(Float value, Object sender) {
        synchronized (observedModels) {
            Model<Float> child1 = observedModels.get(0), child2 = observedModels.get(1);
            float a = scale.fractionToRaw(scale.valueToFraction(child1.getValue()));
            float b = scale.fractionToRaw(scale.valueToFraction(child2.getValue()));
            // Below 0.5 the first child is the reference. When the balance crosses from above the
            // centre, the first child is first set to the second child's level. The second child
            // then gets that level times 2 × value, so at 0.25 the factor is 0.5.
            if (value < 0.5f) {
                if (balance > 0.5f) {
                    a = b;
                    child1.setValue(mixLevel(1f, b), sender);
                }
                float factor = 2f * value;
                child2.setValue(mixLevel(factor, a), sender);
            } else {
                if (balance < 0.5f) {
                    b = a;
                    child2.setValue(mixLevel(1f, a), sender);
                }
                // At 0.5 the factor is 1, at 0.75 it is 0.5 and at 1 it is 0.
                float factor = 1f - 2f * (value - 0.5f);
                child1.setValue(mixLevel(factor, b), sender);
            }
        }
    }

    private void balanceValues() {
        if (updating) return;
        synchronized (observedModels) {
            if (observedModels.size() < 2) return;
            Model<Float> child1 = observedModels.get(0), child2 = observedModels.get(1);
            float a = scale.fractionToRaw(scale.valueToFraction(child1.getValue()));
            float b = scale.fractionToRaw(scale.valueToFraction(child2.getValue()));
            if (a > b) {
                // Equal levels take the else branch, where the ratio is 1, so the balance is
                // exactly 0.5.
                setValue(0.5f * ratio(a, b), this);
            } else {
                setValue(0.5f + 0.5f * (1f - ratio(b, a)), this);
            }
        }
    }

    public void setValue(Float value, Object sender) {
        // The old balance is still in the field while super calls onChanged, which lets
        // applyBalance tell whether the centre was crossed.
        super.setValue(value, sender);
        this.balance = value.floatValue();
    }

    private float mixLevel(float level, float sourceLevel) {
        float factor = DecibelRanges.fromDecibels(sourceLevel) * level;
        float decibels = DecibelRanges.toDecibels(factor);
        // The scaled linear gain goes back to decibels, is clamped to a 0..1 position and snapped,
        // and only then is converted to a value.
        return scale.fractionToValue(scale.snap(MathUtil.clamp01(scale.valueToPosition(decibels))));
    }

    private static float ratio(float a, float b) {
        float numerator = DecibelRanges.fromDecibels(a);
        float denominator = DecibelRanges.fromDecibels(b);
        return denominator / numerator;
    }

    @Override
    protected final void onChanged(Float value, Float old, Object sender) {
        applyBalance(value, sender);
    }

    @Override
    public void dataChanged(Float value, Object sender) {
        balanceValues();
    }
}

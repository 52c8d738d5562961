/*
 * Boolean switch that couples two float models. Setting it true records both values and listens to
 * both, so a change in one moves the other by the same raw amount. Setting it false, or removing
 * the last or all of its own listeners, stops the listening. After every shift both recorded
 * values are taken again, so the next delta is measured from there.
 */
package blob.model4;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * While true, a change of one value shifts the other by the same amount
 */
public final class LinkedFloatPair extends DataAdapter<Boolean> {

    private final Model<Float> first;
    private final Model<Float> second;
    private final DataListener<Float> firstListener, secondListener;
    private float savedFirst, savedSecond;

    public LinkedFloatPair(Model<Float> first, Model<Float> second) {
        super(false);
        this.first = first;
        this.second = second;
        firstListener = (value, sender) -> {
            // Null senders and this object's own writes are ignored, so the shift applied to the
            // other model does not come back and shift the first.
            if (sender == null || sender == this) return;
            float z = value;
            shiftTarget(z, savedFirst, this.second);
        };
        secondListener = (value, sender) -> {
            if (sender == null || sender == this) {
                return;
            }
            shiftTarget(value, savedSecond, this.first);
        };
    }

    private void onLinkChanged(Boolean value, Object sender) {
        super.setValue(value, sender);
        // super.setValue runs before the links change, so listeners see the new state first.
        if (value) {
            captureValues();
        } else {
            releaseLinks();
        }
    }

    @Override
    public final void removeListener(DataListener<Boolean> listener) {
        super.removeListener(listener);
        if (observerCount() == 0) {
            releaseLinks();
        }
    }

    @Override
    public final void removeAllListeners() {
        super.removeAllListeners();
        releaseLinks();
    }

    private void shiftTarget(float value, float savedValue, Model<Float> target) {
        // Raw conversions for both values use the second model's scale.
        BaseScale mapping = second.getInfo();
        float currentRaw = mapping.fractionToRaw(mapping.valueToFraction(value));
        float savedRaw = mapping.fractionToRaw(mapping.valueToFraction(savedValue));
        float delta = currentRaw - savedRaw;
        float targetValue = target.getValue();
        float targetRaw = mapping.fractionToRaw(mapping.valueToFraction(targetValue));
        // The delta is subtracted. If the first value goes from raw -10 to -6, the delta is 4, and
        // a second value at -20 moves to -24.
        float targetRaw2 = targetRaw - delta;
        float targetLinear = mapping.fractionToValue(mapping.valueToPosition(targetRaw2));
        target.setValue(targetLinear, this);
        savedFirst = first.getValue();
        savedSecond = second.getValue();
    }

    private void captureValues() {
        savedFirst = first.getValue();
        savedSecond = second.getValue();
        first.addListener(firstListener);
        second.addListener(secondListener);
    }

    private void releaseLinks() {
        first.removeListener(firstListener);
        second.removeListener(secondListener);
    }

    /**
     * Link the values while true
     */
    @Override
    public final void setValue(Boolean value, Object sender) {
        onLinkChanged(value, sender);
    }
}

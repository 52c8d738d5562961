/*
 * Boolean value that is true when at least half of the children are true, recomputed on each child
 * change. Setting it from outside writes the new value to every child.
 */
package blob.model4;

import blob.model3.Model;

/**
 * Adapter that propagates the majority true/false value to all observers
 */
public final class MajorityValue extends ListenableValue<Boolean> {

    public MajorityValue() {
        super(false);
    }

    private void updateMajority() {
        if (updating) return;
        synchronized (observedModels) {
            int count = 0;
            int total = observedModels.size();
            for (Model<Boolean> t : observedModels) {
                if (t.getValue()) count++;
            }
            // With no children this is 0/0, and NaN fails the comparison, so the majority is
            // false. With 1 of 2 children true the result is 0.5, so the majority is true.
            float percentage = (float) count / total;
            boolean majority = percentage >= 0.5f;
            setValue(majority, this);
        }
    }

    private void propagate(Boolean newValue, Object sender) {
        synchronized (observedModels) {
            for (Model<Boolean> o : observedModels) o.setValue(newValue, sender);
        }
    }

    @Override
    protected final void onChanged(Boolean value, Boolean old, Object sender) {
        propagate(value, sender);
    }

    /** Recompute the majority when an observer changes */
    @Override
    public final void dataChanged(Boolean value, Object sender) {
        updateMajority();
    }
}

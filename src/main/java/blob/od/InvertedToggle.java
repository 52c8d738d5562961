/*
 * Shows the negation of a primary Boolean model while listening to an integer source model. The
 * subscriptions are made once in the constructor, so the empty attach and detach overrides leave
 * them in place. A change of the source sets primaryToggle to whether the source equals 2. A
 * change of the primary is relayed to this model's listeners.
 */
package blob.od;

import blob.adapter.DelegatingModel;
import blob.model3.DataListener;
import blob.model3.Model;

public final class InvertedToggle extends DelegatingModel {
    private final Model<Boolean> primary;
    private final Model<Boolean> secondary;
    /**
     * Optional models set by callers; while either one is null, the behaviour that needs it is
     * skipped.
     */
    public Model<Boolean> primaryToggle;
    public Model<Boolean> secondaryToggle;

    public InvertedToggle(Model<Boolean> model1, Model<Boolean> model2, Model<Integer> model3) {
        super(model3);
        this.primary = model1;
        this.secondary = model2;
        model1.addListener(new ToggleListener());
        model3.addListener(this);
    }

    @Override
    public final void attachSource() {
    }

    @Override
    public final void detachSource() {
    }

    private void applyToggle(Boolean flag, Object initiator) {
        // When both toggles are set and true, a write flips secondary instead. Otherwise primary
        // gets the negated value: writing true stores false, and getValue then reads true.
        if (primaryToggle != null && primaryToggle.getValue() && secondaryToggle != null && secondaryToggle.getValue()) {
            secondary.setValue(!secondary.getValue(), initiator);
            return;
        }
        primary.setValue(!flag, initiator);
    }

    private void applyDirect(Boolean flag, Object initiator) {
        primary.commitValue(!flag, initiator);
    }

    private Boolean inverted() {
        return !primary.getValue();
    }

    private void syncSecondary(Object obj) {
        if (primaryToggle == null) {
            return;
        }
        primaryToggle.setValue((Integer) source.getValue() == 2, obj);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        Integer value = (Integer) oldValue;
        syncSecondary(newValue);
    }

    @Override
    public final Object getValue() {
        return inverted();
    }

    @Override
    public final void setValue(Object value, Object initiator) {
        applyToggle((Boolean) value, initiator);
    }

    @Override
    public final void commitValue(Object value, Object initiator) {
        applyDirect((Boolean) value, initiator);
    }

    final class ToggleListener implements DataListener {
        private void relay(Object obj) {
            InvertedToggle.this.notifyChanged(obj);
        }
        @Override
        public final void dataChanged(Object oldValue, Object newValue) {
            Boolean value = (Boolean) oldValue;
            relay(newValue);
        }
    }


}

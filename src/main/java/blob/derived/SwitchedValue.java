/*
 * Exposes one of up to three models as its value. It uses the primary model while the primary
 * condition is true, else the secondary model while its condition is true, else the fallback given
 * at construction. While attached, it observes the condition models; each condition change selects
 * again, moves this object's listener to the chosen model, and notifies only when the choice
 * changed. Reads and writes go to the active model, or, when detached, to a model selected afresh
 * on each call. The scale returned is one converter that is re-pointed at whichever model was
 * selected last.
 */
package blob.derived;

import blob.adapter.DelegatingModel;
import blob.ek.DelegatingConverter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class SwitchedValue<T> extends DelegatingModel<T, T> {
    /**
     * One listener instance is shared by both conditions, so detachSource can remove it from each.
     */
    private final ChangeListener listener = new ChangeListener();

    private Model<Boolean> condition;
    private Model<Boolean> secondCondition;
    private Model<T> whenTrue;
    private Model<T> whenSecondTrue;
    /**
     * Set by attachSource and cleared by detachSource, so setPrimary uses it to tell whether it is
     * attached, and readers use it to decide whether to select afresh.
     */
    private Model<T> active;
    /**
     * Stays null until some selected model reports a non-null scale; after that the same converter
     * is reused and only its base changes.
     */
    private DelegatingConverter binding;

    public SwitchedValue(Model<T> fallback) {
        super(fallback);

        BaseScale baseScale = fallback.getInfo();
        if (baseScale != null) {
            binding = new DelegatingConverter(baseScale);
        }
    }

    @Override
    public final BaseScale getInfo() {
        // While detached nothing keeps the binding current, so a selection is run first to point
        // it at the model that would be active.
        if (active == null) {
            selectSource();
        }
        return binding;
    }

    public final void setPrimary(Model<Boolean> condition, Model<T> whenTrue) {
        // Detaching and attaching again makes the new condition observed and selects afresh;
        // because detach clears active, that attach always notifies, with a null origin.
        final boolean attached = (active != null);

        if (attached) {
            detachSource();
        }

        this.condition = condition;
        this.whenTrue = whenTrue;

        if (attached) {
            attachSource();
        }
    }

    /**
     * Returns this for chaining. It does not detach and attach again, so a listener on the new
     * condition is only registered by a later attachSource.
     */
    public final SwitchedValue<T> setSecondary(Model<Boolean> cond, Model<T> src) {
        this.secondCondition = cond;
        this.whenSecondTrue = src;
        return this;
    }

    @Override
    public final T getValue() {
        if (active == null) {
            // Detached reads select on every call instead of caching, so they follow condition
            // changes without any listener.
            return selectSource().getValue();
        }
        return active.getValue();
    }

    @Override
    public final void setValue(T value, Object origin) {
        if (active == null) {
            selectSource().setValue(value, origin);
        } else {
            active.setValue(value, origin);
        }
    }

    @Override
    public final void attachSource() {
        // The active model is chosen and listened to before the conditions are observed; coming
        // from no active model, this always counts as a change and notifies.
        switchSource(null);

        if (condition != null) {
            condition.addListener(listener);
        }

        if (secondCondition != null) {
            secondCondition.addListener(listener);
        }
    }

    @Override
    public final void detachSource() {
        if (condition != null) {
            condition.removeListener(listener);
        }
        if (secondCondition != null) {
            secondCondition.removeListener(listener);
        }

        // Clearing active puts the object back in detached mode, where getValue and setValue
        // select on each call.
        if (active != null) {
            active.removeListener(this);
            active = null;
        }
    }

    final void switchSource(Object origin) {
        Model<T> next = selectSource();

        // Compared by identity: if both conditions are false before and after a flip, the fallback
        // stays selected, keeps its listener and no notification is sent.
        if (active != next) {
            if (active != null) {
                active.removeListener(this);
            }

            active = next;
            // The listener on the chosen model is removed again on the next switch or on detach.
            active.addListener(this);

            notifyChanged(origin);
        }
    }

    // First source whose condition holds, otherwise the fallback; also rebinds the scale.
    private Model<T> selectSource() {
        Model<T> select;

        // Primary wins when both conditions are true. For example, both true selects whenTrue,
        // primary false with secondary true selects whenSecondTrue, and both false selects the
        // fallback.
        if (condition != null && condition.getValue()) {
            select = whenTrue;
        } else if (secondCondition != null && secondCondition.getValue()) {
            select = whenSecondTrue;
        } else {
            select = source;
        }

        // A selected model without a scale leaves the binding pointing at the previous scale.
        BaseScale baseScale = select.getInfo();
        if (baseScale != null) {
            if (binding == null) {
                binding = new DelegatingConverter(baseScale);
            } else {
                binding.setBase(baseScale);
            }
        }
        return select;
    }

    @Override
    public final T toSource(T value) {
        // Identity in both directions: values pass straight to and from the active model.
        return value;
    }

    @Override
    public final T fromSource(T value) {
        return value;
    }

    final class ChangeListener implements DataListener<Boolean> {
        @Override
        public final void dataChanged(Boolean value, Object origin) {
            // Any change to either condition, whatever its value, triggers a new selection
            // carrying that change's origin.
            notifyChange(origin);
        }

        private void notifyChange(Object origin) {
            switchSource(origin);
        }
    }
}

package blob.balance;

import blob.model3.Model;
import blob.model4.ListenableValue;

/**
 * One switch over several on/off models: setting it sets every member, and its own value is
 * worked out from the members by the subclass.
 */
public abstract class ToggleGroup extends ListenableValue<Boolean> {

    public ToggleGroup() {
        super(false);
    }

    /** Adds a member; the group's value is worked out again. */
    public final void add(Model<Boolean> member) {
        addObserver(member);
    }

    /** The group's value from the members' values. */
    protected abstract boolean combine();

    @Override
    protected final void onChanged(Boolean value, Boolean old, Object sender) {
        synchronized (observedModels) {
            for (Model<Boolean> member : observedModels) member.setValue(value, sender);
        }
    }

    @Override
    public final void dataChanged(Boolean value, Object sender) {
        if (updating) return;
        boolean combined;
        synchronized (observedModels) {
            combined= combine();
        }
        this.value= combined;
        notifyChanged(this);
    }
}

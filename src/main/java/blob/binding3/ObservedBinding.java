package blob.binding3;

import blob.session5.SessionManager;
import blob.model3.Model;
import blob.timing.ToggleListener;

/**
 * Applies a new value to a property while toggled on and its previous value while toggled off;
 * ending restores the previous value.
 * T: Type of the property binded
 */
public final class ObservedBinding<T> implements ToggleListener {
    private final Model<T> property;
    private T previousValue, newValue;
    private boolean active = false;

    public ObservedBinding(Model<T> property) {
        this.property = property;
    }

    /**
     * A second begin while active is ignored, keeping the first new and previous values.
     */
    public final void begin(final T newValue) {
        if(active) return;
        active = true;
        this.newValue = newValue;
        // Captured before registering, so the first toggle cannot overwrite it before it is saved.
        this.previousValue = property.getValue();

        SessionManager.scheduler.addListener(this);
    }

    public final void end() {
        if(!active) return;

        active = false;
        SessionManager.scheduler.removeListener(this);

        // A null captured value is never written back on end.
        if(previousValue!=null)
            property.setValue(previousValue, this);
    }

    @Override
    public final void onToggle(boolean state) {
        // Every toggle rewrites the property, so both values are applied repeatedly while
        // registered.
        if(state)
            property.setValue(newValue, this);
        else
            property.setValue(previousValue, this);
    }
}

package blob.params;

import blob.model3.Model;

/**
 * An on/off parameter of a channel as tools set it from outside the views (the theme
 * screenshots); a parameter without a model (the channel has no such switch) ignores changes.
 */
public final class BooleanParameter {
    private final Model<Boolean> model;

    public BooleanParameter(Model<Boolean> model) {
        this.model = model;
    }

    /** Sets the switch, naming the source of the change. */
    public void set(boolean value, Object source) {
        if (this.model != null) {
            this.model.setValue(value, source);
        }
    }

    /** The switch's state; false when the channel has no such switch. */
    public boolean get() {
        return this.model != null && Boolean.TRUE.equals(this.model.getValue());
    }
}

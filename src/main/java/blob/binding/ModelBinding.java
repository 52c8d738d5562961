package blob.binding;

import blob.model3.Model;

/** Binds an effect's on/off switch to the model that holds the switch's console value. */
public final class ModelBinding {
    /** The model of the switch. */
    public final Model<Boolean> model;

    /** Creates a binding to the given switch model. */
    public ModelBinding(Model<Boolean> model) {
        this.model = model;
    }
}

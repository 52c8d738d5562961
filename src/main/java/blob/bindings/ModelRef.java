package blob.bindings;

import blob.model3.Model;

/**
 * A reference to a model, handed to a holder built on it (such as a balance law), which reads the
 * model through {@link #get()}.
 */
public final class ModelRef<T> {

    private Model<T> model;

    public ModelRef(Model<T> model) {
        this.model= model;
    }

    public Model<T> get() {
        return model;
    }
}

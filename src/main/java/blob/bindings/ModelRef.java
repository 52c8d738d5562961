package blob.bindings;

import blob.model3.Model;

/**
 * A reference to a model that can be pointed at another model later, so that a holder built on it
 * (such as a balance law) keeps working when the bound model is swapped.
 */
public final class ModelRef<T> {

    private Model<T> model;

    public ModelRef(Model<T> model) {
        this.model= model;
    }

    public Model<T> get() {
        return model;
    }

    public void set(Model<T> model) {
        this.model= model;
    }
}

package blob.params;

import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * A float parameter of a channel as tools set it from outside the views (the theme screenshots):
 * its model, with the scale that maps a position 0..1 to a value.
 */
public final class FloatParameter {
    private final Model<Float> model;

    public FloatParameter(Model<Float> model) {
        this.model = model;
    }

    /** Sets the value, naming the source of the change; the model's listeners see that source. */
    public void set(float value, Object source) {
        this.model.setValue(value, source);
    }

    public float get() {
        return this.model.getValue();
    }

    /** The model's scale. */
    public BaseScale getScale() {
        return this.model.getInfo();
    }

    public Model<Float> getModel() {
        return this.model;
    }
}

package blob.scaling;

import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * Brings a parameter's value onto the scale it is edited on, after the builders have made it.
 */
public final class ParameterScaling {
    private ParameterScaling() {
    }

    /**
     * Multiplies the model's value by factor and keeps it within the scale (the given one, or the
     * model's own when none is given); the model is set only when that changes its value. A model
     * without a value or a scale is left as it is.
     */
    public static void configure(Model<Float> model, float factor, BaseScale scale) {
        if (model == null) {
            return;
        }
        BaseScale range = scale != null ? scale : model.getInfo();
        Float value = model.getValue();
        if (range == null || value == null) {
            return;
        }
        float scaled = range.clamp(value * factor);
        if (scaled != value) {
            model.setValue(scaled, null);
        }
    }
}

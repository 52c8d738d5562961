/*
 * Base for effects that expose their controls as models with optional scales and can push each
 * control's scale position into its model, with a payload from the caller. Subclasses supply the
 * control getters; applyTo reads them and writes each value through applyFloat.
 */
package blob.effect7;

import blob.binding3.FloatProperty;
import blob.mixer13.SourceRouting;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.scale.BaseScale;

public abstract class BaseEffect extends DataModelNode implements Toggleable {
    /**
     * The no-argument constructor creates this at 0; the other constructor keeps the caller's
     * property reference.
     */
    public final FloatProperty inputs;
    public FloatProperty state;

    public BaseEffect() {
        inputs = new FloatProperty();
        inputs.setValue(0F);
    }

    public BaseEffect(FloatProperty inputs) {
        this.inputs = inputs;
    }

    public abstract Model<Float> getGain();

    /** The control an effect shows first when it has no attack: its gain. */
    public Model<Float> getDefault() {
        return getGain();
    }
    public abstract Model<Float> getMix();
    public abstract Model<Float> getPan();
    public abstract Model<Float> getTone();
    public abstract Model<Float> getDecay();
    public abstract Model<Float> getAttack();
    public abstract Model<Float> getRelease();
    public abstract Model<Float> getThreshold();
    public abstract Model<Float> getRatio();
    public abstract Model<Integer> getParallelGroup();
    public abstract SourceRouting getSidechainSource();

    /**
     * Writes seven of the float controls in this fixed order; mix, attack and the parallel group
     * are not written here.
     */
    public void applyTo(Object payload)  {
        applyFloat(getRelease(), payload);
        applyFloat(getRatio(), payload);
        applyFloat(getThreshold(), payload);
        applyFloat(getDecay(), payload);
        applyFloat(getGain(), payload);
        applyFloat(getPan(), payload);
        applyFloat(getTone(), payload);
    }

    /**
     * A null model or a model with no scale is skipped; otherwise the scale's current value is
     * read as a fraction, mapped through fractionToValue and stored.
     */
    protected static void applyFloat(Model<Float> model, Object payload) {
        if (model == null) return;
        BaseScale scale;
        if ((scale = model.getInfo()) == null) return;
        model.setValue(scale.fractionToValue(scale.getValue()), payload);
    }
    protected static void applyInt(Model<Integer> model, Object payload) {
        if (model == null) return;
        BaseScale scale;
        if ((scale = model.getInfo()) == null) return;

        // The cast truncates toward zero, so 2.7 becomes 2.
        model.setValue((int)  scale.fractionToValue(scale.getValue()), payload);
    }
}

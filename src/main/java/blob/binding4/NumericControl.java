/*
 * Common logic for bindings of numeric models. Subclasses only read and write the stored number,
 * and this class maps it through the bound scale to a 0..1 fraction. When the control inverts
 * output, it mirrors that fraction as 1 minus the fraction. Without a scale, every read returns 0
 * or off and every write is ignored.
 */
package blob.binding4;

import blob.channel3.DelegatingControl;
import blob.rhythm.MathUtil;

public abstract class NumericControl<T extends Number> extends ControlBinding<T> {

    public NumericControl(DelegatingControl c) {super(c);}

    protected abstract float getStoredValue();

    protected abstract void setStoredValue(float value, Object src);

    /**
     * For example, a scale fraction of 0.25 reads as 0.75 with inversion on.
     */
    @Override public final float getNormalizedValue() {
        var mapping = this.mapping;
        if (mapping == null) return 0f;
        var frac = mapping.valueToFraction(getStoredValue());
        if (control.isInvertOutput()) return 1f - frac;
        return frac;
    }

    /**
     * Returns the stored number as it is, not a fraction; the scale is checked only as a sign that
     * a model is bound.
     */
    @Override public final float getValue() {
        var mapping = this.mapping;
        if (mapping == null) return 0f;
        return getStoredValue();
    }

    @Override public boolean isOn() {
        var mapping = this.mapping;
        if (mapping == null) return false;
        if (getNormalizedValue() > 0.5f) return true;
        return false;
    }

    /**
     * Only scales with choices cycle. The uninverted fraction advances one step and wraps to 0
     * once past 1: with step 0.25 at fraction 1, 1.25 wraps to the first choice.
     */
    @Override public void toggle(Object src) {
        var mapping = this.mapping;
        if (mapping == null) {
            return;
        }
        if (mapping.getChoices() == null) {return;}
        float d = mapping.valueToFraction(getStoredValue()) + mapping.step;
        if (d > 1f) d = 0f;
        var newValue = mapping.fractionToValue(d);
        setStoredValue(newValue, src);
    }

    @Override public final void step(int r) {
        var mapping = this.mapping;
        if (mapping == null) return;
        // Steps in inverted space, so a positive r always raises the normalized value: 0.5 with r
        // -2 and step 0.1 gives 0.3. The binding itself becomes the source.
        var d = getNormalizedValue() + (r * getStepSize());
        applyNormalized(d, this);
    }

    private float getStepSize() {
        var mapping = this.mapping;
        // On continuous scales each step moves at least 0.005, so a zero step still moves. A bound
        // scale is required, and the callers check for it.
        if (mapping.getChoices() == null) return Math.max(mapping.step, 0.005f);
        return mapping.step;
    }

    @Override public boolean trigger(boolean b, Object src) {
        return false;
    }

    @Override public final void applyNormalized(float fl, Object src) {
        var mapping = this.mapping;
        if (mapping == null) return;
        // Inversion is undone first, then the value is clamped to 0..1 and snapped to the scale
        // before conversion.
        if (control.isInvertOutput()) fl = 1f - fl;
        var newValue = mapping.fractionToValue(mapping.snap(MathUtil.clamp01(fl)));
        setStoredValue(newValue, src);
    }

    @Override public final void applyValue(float vf, Object src) {
        var mapping = this.mapping;
        if (mapping == null) return;
        // Written unclamped and unsnapped.
        setStoredValue(vf, src);
    }

}

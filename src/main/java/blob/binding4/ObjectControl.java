/*
 * Binding for models whose value has no numeric form. Every numeric read is 0 or off and every
 * write is ignored, so the raw value and text are its only output.
 */
package blob.binding4;

import blob.channel3.DelegatingControl;

public final class ObjectControl extends ControlBinding {

    public ObjectControl(DelegatingControl c) {super(c);}

    /**
     * Reading this while unbound throws NullPointerException.
     */
    @Override public final Object getRawValue() {
        return observable.getValue();
    }

    @Override public final float getNormalizedValue() {
        return 0f;
    }

    @Override public final float getValue() {
        return 0;
    }

    @Override public final boolean isOn() {
        return false;
    }

    @Override public final void toggle(Object src) {}

    @Override public final void step(int r) {}

    @Override public final boolean trigger(boolean b, Object src) {
        return false;
    }

    @Override public final void applyNormalized(float fl, Object src) {}

    @Override public final void applyValue(float fl, Object src) {}


    private void notifyChange(Object src) {
        control.notifyListeners(false, true, false, src, 0);
    }

    /**
     * Converts the new value to text, so a value of any type still reaches the listeners.
     */
    @Override public final void dataChanged(Object value, Object src) {
        String text = String.valueOf(value);
        // Refreshes only the listeners' text, never their value.
        notifyChange(src);
    }
}

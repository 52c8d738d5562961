/*
 * Inert Controllable for places that need one with nothing behind it: reads give 0, off or empty
 * text, and every write or action does nothing. The private constructor leaves INSTANCE as the
 * only object.
 */
package blob.binding4;

public final class NullControl extends ValueFormatter {

    public final static NullControl INSTANCE = new NullControl();

    private NullControl() {}

    @Override public final String getText() {return "";}

    @Override public final float getNormalizedValue() {
        return 0;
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

    @Override public final void unbind() {}

}

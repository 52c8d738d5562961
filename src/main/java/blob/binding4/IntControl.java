/*
 * Integer model binding. Writes cast the float to int, which truncates toward zero, so 2.9 stores
 * 2 and -2.9 stores -2.
 */
package blob.binding4;

import blob.channel3.DelegatingControl;

public final class IntControl extends NumericControl<Integer> {

    public IntControl(DelegatingControl c) {super(c);}

    @Override protected final float getStoredValue() {
        return observable.getValue();
    }

    @Override protected final void setStoredValue(float value, Object src) {
        observable.setValue((int) value, src);
    }

    /**
     * Ignores b and cycles to the next choice through toggle.
     */
    @Override public final boolean trigger(boolean b, Object src) {
        toggle(src);
        return false;
    }
}

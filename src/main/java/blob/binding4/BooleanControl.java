/*
 * Presents a Boolean model as an on/off control whose value is 1 or 0. invertOutput flips reads
 * and writes alike, so with inversion on a model value of true reads as off and normalized 0.
 * Writes are dropped while the control is disabled or unbound.
 */
package blob.binding4;

import blob.control4.Control;

public final class BooleanControl extends ControlBinding<Boolean> {

    public BooleanControl(Control c) {
        super(c);
    }

    @Override public final String getText() {return formatOnOff(isOn());}

    @Override public final float getNormalizedValue() {
        return this.isOn() ? 1f : 0f;
    }

    @Override public final float getValue() {
        return getNormalizedValue();
    }

    @Override public final boolean isOn() {
        var value = this.observable;
        if (value != null) {
            // The XOR applies inversion: with inversion off it passes the model value, and with
            // inversion on it negates it.
            if (control.isInvertOutput() ^ value.getValue()) return true;
        }
        return false;
    }

    @Override public final void toggle(Object src) {
        // Going through trigger applies the inversion again, so the model value always flips.
        boolean newState = !isOn();
        trigger(newState, src);
    }

    /**
     * Wheel steps have no meaning for a two-state value.
     */
    @Override public final void step(int r) {}

    @Override public final boolean trigger(boolean b, Object src) {
        var observable = this.observable;
        if (!control.isEnabled() || observable == null) return false;
        if (control.isInvertOutput()) b = !b;
        observable.setValue(b, src);
        return false;
    }

    @Override public final void applyNormalized(float fl, Object src) {
        var observable = this.observable;
        if (!control.isEnabled() || observable == null) return;
        // Only values strictly above 0.5 count as on, so 0.5 itself counts as off.
        observable.setValue(control.isInvertOutput() ^ (fl > 0.5f), src);
    }

    @Override public final void applyValue(float fl, Object src) {applyNormalized(fl, src);}
}

/*
 * Float binding for an effect-rack control that also binds a ValueRelay to the same model. Its
 * toggle, also reached through trigger, replaces choice cycling: it only detaches the relay's
 * listener, and only when the scale's digits count is odd.
 */
package blob.binding4;

import blob.channel3.EffectRack;
import blob.fader2.ValueRelay;
import blob.model3.Model;

public class SyncFloatControl extends FloatControl {

    private final ValueRelay helper = new ValueRelay();

    public SyncFloatControl(EffectRack c) {super(c);}

    @Override public void bind(Model<Float> observable) {
        super.bind(observable);
        // The relay follows the same model as the binding; toggle times the taps through its listener.
        helper.bind(observable);
    }

    @Override public final void toggle(Object src) {
        if (mapping == null) {
            return;
        }
        int digits = mapping.getDigits();
        // Checks the lowest bit: digits 3 detaches the listener, while digits 2 does nothing.
        boolean free = (digits & 1) != 0;
        if (free) {
            helper.listener.unbind();
            return;
        }
    }

    @Override public final boolean trigger(boolean b, Object src) {
        toggle(src);
        return false;
    }
}

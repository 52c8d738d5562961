package blob.simplepanel;

import blob.control3.RotaryControl;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

/**
 * Inverted rotary knob read on controller number | 64 whose ring is driven on controller 16 |
 * number.
 */
final public class Knob extends RotaryControl {
    public Knob(ServiceContext context, MidiDevice2 device, int number, String label) {
        super(context, device);
        uid = label;
        this.number = number;
        type = -1;
        setEventType(2);
        paramA = number | 64;
        name = "Knob-" + (number + 1);
        invert = true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean load(JsonObject c) {
        return loadActions(c);
    }

    @Override
    public void updateValue() {
        // Knobs numbered 8 and up never send feedback.
        if (number >= 8) return;
        if (session == null) {
            return;
        }
        float value2 = slots.get(0).layers.getNormalizedValue();
        // Maps 0..1 to 1..11 with rounding: 0.45 rounds 4.5 to 5 and sends 6.
        int value3 = Math.round(value2 * 10) + 1;
        session.port.controlChange(0, 16 | number, value3);
    }

    private final int number;
    private final String uid;

    @Override
    public String getUid() {
        return uid;
    }
}

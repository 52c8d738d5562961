/*
 * Fader that assembles a 14-bit position from two controller messages and pushes its current value
 * back the same way. The high part uses controller `number` and the low part uses `number | 32`.
 * Settings hold only actions, and isPersistent reports false.
 */
package blob.simplepanel;

import blob.control3.Fader;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

final public class ChannelFader extends Fader {
    public ChannelFader(ServiceContext context, MidiDevice2 device, int number, String label) {
        super(context, device);
        uid=label;
        this.number = number;
        type = -1;
        setEventType(-1);
        name = "Fader-" + (number + 1);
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
    public void onControlChange(int channel, int cc, int data) {
        // 14-bit value: high part on the controller number, low part on number | 32
        if (cc == number) {
            // Replaces bits 7 to 13 and keeps the low part; data 100 on controller 2 sets the
            // value to 12800.
            faderValue2 = (faderValue2 & ~0x3f80) | ((data & 127) << 7);
            return;
        }
        if (cc == (number | 32)) {
            faderValue2 = (faderValue2 & ~127) | (data & 127);
            // Only the low part applies the value: adding 5 on controller 34 gives 12805, and
            // 12805 / 16383 is about 0.78.
            slots.get(0).layers.applyNormalized((1f * faderValue2) / 16383f, this);
            return;
        }
    }

    @Override
    public void updateValue() {
        // A value of 0.5 rounds to 8192, sent as 64 on `number` and 0 on `number | 32`.
        int faderValue3 = Math.round(slots.get(0).layers.getNormalizedValue() * 16383f);
        int cc = (faderValue3 >> 7) & 127;
        int cc2 = faderValue3 & 127;
        if (session==null) {
            return;
        }
        MidiSender sender = session.port;
        sender.controlChange(0, number, cc);
        sender.controlChange(0, number | 32, cc2);
    }

    public final int number;
    private int faderValue2;
    private final String uid;

    @Override
    public String getUid() {
        return uid;
    }
}

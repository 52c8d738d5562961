/*
 * Encoder on controller 16 + index whose LED ring, addressed on controller 48 + index, shows the
 * first slot's normalized value. A scale with unit "Pan" selects pan mode; any other scale shows a
 * bar.
 */
package blob.lcdpanel;

import blob.control3.RotaryControl;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.controls3.MixerControl;
import blob.mixservice.ServiceContext;
import blob.scale.BaseScale;

public class PanEncoder extends RotaryControl {
    public PanEncoder(ServiceContext context, MidiDevice2 device, int index, String label, String text) {
        super(context, device);
        this.index = index;
        uid = label;
        name = text;
        type = -1;
        channel = 0;
        setEventType(2);
        paramA = 16 + index;
    }

    @Override
    public final boolean load(JsonObject c) {
        name = c.getString("name", name);
        // Step factor and direction can be overridden from settings and keep their current values
        // when absent.
        fact = c.getFloat("fact", fact);
        invert = c.getBoolean("invert", invert);
        return loadActions(c);
    }

    @Override
    public final String getUid() {
        return uid;
    }

    private final String uid;
    private final int index;

    @Override
    public void updateValue() {
        blob.control4.Control key = slots.get(0).layers.firstLayer();
        if (key == null) {
            return;
        }
        if (session == null) {
            return;
        }
        MidiSender sender = session.port;
        byte value;
        BaseScale scale = key.getMapping();
        // ring mode in the upper bits: 0x10 for pan, 0x20 for a bar
        if ((scale != null) && "Pan".equals(scale.getUnit())) {
            // Pan maps 0..1 to 1..11: 0 gives 1, 0.5 gives 6, 1 gives 11.
            value = (byte) (0x10 | (int) (1.0F + key.getNormalizedValue() * 10));
        } else {
            // The bar truncates value times 11: 0.5 gives 5, and only exactly 1 reaches 11.
            value = (byte) (0x20 | (int) (key.getNormalizedValue() * 11));
        }
        byte number = (byte) (48 + index);
        sender.controlChange(channel, number, value);
    }
}

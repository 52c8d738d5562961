/*
 * Push of a channel knob, read as a button on controller 32 + index; index 0 is named "Ch knob
 * Press-1".
 */
package blob.lcdpanel;

import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

final public class KnobPress extends blob.control3.Button {
    public KnobPress(ServiceContext context, MidiDevice2 device, int index, String label) {
        super(context, device);
        uid=label;
        name = "Ch knob Press-" + (index + 1);
        type = -1;
        channel = 0;
        setEventType(4);
        paramA = 32 + index;
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        return loadActions(c);
    }

    @Override
    public String getUid() {
        return uid;
    }

    private final String uid;
}

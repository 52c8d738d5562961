/*
 * Plain button on channel 0 with output mode 2, whose name and outputValue can be overridden from
 * settings.
 */
package blob.lcdpanel;

import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

public class Button extends blob.control3.Button {
    public Button(ServiceContext context, MidiDevice2 device, String label, String text, int eventType, int value) {
        super(context, device);
        uid=label;
        name = text;
        type = -1;
        outputMode = 2;
        setEventType(eventType);
        channel = 0;
        paramA = value;
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        // Falls back to the value already set when the settings lack "outputValue".
        outputValue = c.getInt("outputValue", outputValue);
        return loadActions(c);
    }

    @Override
    public final String getUid() {
        return uid;
    }

    private final String uid;
}

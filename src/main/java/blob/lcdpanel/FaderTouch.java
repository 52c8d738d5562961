/*
 * Touch sensor of a fader, reported as a button on controller 104 + index.
 */
package blob.lcdpanel;

import blob.slots4.ActionSlot;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.registry2.ControlProvider;

final public class FaderTouch extends blob.control3.Button {
    public FaderTouch(ServiceContext context, MidiDevice2 device, int index, String label, TouchFader fader2) {
        super(context, device);
        this.fader=fader2;
        uid = label;
        name = "Fader Touch-" + (index + 1);
        type = -1;
        outputMode = 0;
        channel = 0;
        setEventType(4);
        paramA = 104 + index;
    }

    @Override
    public void createActions() {
        super.createActions();
        for (Object c : getSubNodes()) {
            ActionSlot m = (ActionSlot)c;
            m.index = 0;
            if (m.key.equals("momentary")||m.key.equals("momentaryInv")) {
                m.index=100;
            }
        }
    }

    @Override
    public void loadFirstAction(JsonObject c, ControlProvider provider) {
        // The first stored action always goes into the "momentary" slot.
        findChild("momentary").layers.loadLayers(c, provider);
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

    private final TouchFader fader;
}

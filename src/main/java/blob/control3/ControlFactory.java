/*
 * Creates controls from their JSON form: the type key picks Fader (0), RotaryControl (1) or Button
 * (2), each built with the module as context and the given session, and the new control then loads
 * the rest of the object.
 */
package blob.control3;

import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.module.SurfaceModule;
import blob.mixservice.ServiceContext;

public final class ControlFactory {
    private final MidiDevice2 session;
    private final ServiceContext context;

    public ControlFactory(SurfaceModule module, MidiDevice2 session) {
        this.context = module;
        this.session = session;
    }

    public final Control createControl(JsonObject obj) {
        // A missing or unknown type returns null without loading anything.
        Control control = createControlOfType(obj.getInt("type", -1));
        if (control == null) {
            return null;
        }
        control.load(obj);
        return control;
    }

    public final Control createControlOfType(int type) {
        switch (type) {
            case 0 /* Fader */:
                return new Fader(context, session);
            case 1 /* Rotary */:
                return new RotaryControl(context, session);
            case 2 /* Button */:
                return new Button(context, session);
            default:
                return null;
        }
    }
}

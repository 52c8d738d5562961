package blob.simplepanel;

import blob.control3.Button;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;

/**
 * Switch within a numbered parameter group, addressed on the device by group and a 4-bit index.
 * updateValue sends the group on controller 12, then the on flag (64) ORed with the index on
 * controller 44. Incoming controller 15 records the selected group. Controller 44 or 47 is
 * dispatched only when its low nibble equals the index and this control's group is the one
 * selected.
 */
final public class ParamControl extends Button {
    public ParamControl(ServiceContext context, MidiDevice2 device, int group, int index, String label, String name) {
        super(context, device);
        uid=label;
        type = -1;
        setEventType(-1);
        this.group = group;
        this.index = index;
        this.name = name;
    }

    @Override
    public void updateValue() {
        final int onFlag;
        if (slots.get(0).layers.isOn()) {
            onFlag = 64;
        } else {
            onFlag = 0;
        }
        if (session == null) {
            return;
        }
        // With index 3 switched on, controller 12 carries the group and controller 44 carries 67.
        session.port.controlChange(0, 12, group);
        session.port.controlChange(0, 44, onFlag | index);
    }

    /**
     * Group last announced on controller 15; starts at 0, so group-0 controls respond before any
     * selection arrives.
     */
    private int selected = 0;

    @Override
    public void onControlChange(int channel, int cc, int value) {
        if (cc == 15) {
            selected = value;
            return;
        }

        // low nibble addresses the control, the rest is the value
        if ((cc == 44 || cc == 47) && ((value & 0x0f) == index)) {
            if (group == selected) {
                // The value is shifted right by 4; 0x53 for index 3 dispatches 5.
                dispatchValue(value >> 4);
            }
        }
    }

    public final int group;
    public final int index;
    private final String uid;

    @Override
    public String getUid() {
        return uid;
    }
}

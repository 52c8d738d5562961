/*
 * Knob on channel 0 with event type 3 whose input is reduced to one byte and passed straight to
 * the bound layers through sendByte, instead of being tracked as a rotary position. updateValue is
 * empty, so no position is ever sent back.
 */
package blob.simplesurface;

import blob.slots4.LayerList;
import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.control3.RotaryControl;
import blob.mixservice.ServiceContext;

public final class KnobControl extends RotaryControl {
    
    // Tag
    private final String tag;

    // Constructor

    public KnobControl(ServiceContext sc, MidiDevice2 owner, String tag) {
        super(sc, owner);
        this.tag = tag;
        this.name = "Knob";
        this.type = -1;
        this.channel = 0;
        setEventType(3);
    }

    // MIDI

    @Override
    public final void applyValue(int value) {
        LayerList<blob.control4.Control> controls = this.slots.get(0).layers;
        // Example: 8192 gives b 64 and bit 1, so the byte sent is 64|128|1 = 193, while 0 gives 1;
        // bit 0 is always set.
        int b = (value >> 7);
        int bit = (b >> 6) & 0x01;
        b = b | bit << 7 | 0x1;
        controls.sendByte((byte) b);
    }

    @Override
    public final void updateValue() { }

    // Implementation

    @Override
    public final boolean load(JsonObject sett) {
        this.name = sett.getString("name", this.name);
        return loadActions(sett);
    }

    @Override
    public final String getUid() { return this.tag; }

}

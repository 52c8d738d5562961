/*
 * 14-bit fader on channel 0 whose input arrives as a controller 0 MSB followed by a controller
 * 0x20 LSB; its output is rescaled to 10 bits and sent as the same pair. The fader mode is
 * restored on load through setFaderMode, and attaching sends a fixed message after the base
 * attach.
 */
package blob.simplesurface;

import blob.devson.JsonObject;
import blob.control3.Fader;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;

public final class FaderControl extends Fader {

    // Tag
    private final String tag;

    // State
    private int lastMsb = 0;

    // Constructor

    public FaderControl(ServiceContext sc, MidiDevice2 owner, String tag) {
        super(sc, owner);
        this.tag = tag;
        this.name = "Fader";
        this.type = -1;
        this.channel = 0;
        setEventType(7);
    }

    // MIDI

    @Override
    public final void onMessage(int type, int type2, int value) {
        // The MSB is only stored, and the value is dispatched when the LSB arrives, so an LSB on
        // its own reuses the last MSB. Example: MSB 64 then LSB 0 dispatches 8192.
        if(type2 == 0x0) this.lastMsb = value;
        else if(type2 == 0x20) dispatchValue(lastMsb << 7 | value);
    }

    @Override
    public final void sendValue(int value) {
        // Example: 8192 becomes 511, sent as MSB 3 and LSB 127.
        value = value * 1023 / 16383; // Scale the 14-bit value down to 10 bits
        super.sendMidi(2, this.channel, 0, value >> 7);
        super.sendMidi(2, this.channel, 0x20, value & 0x7F);
    }

    // Implementation

    @Override
    public final boolean load(JsonObject sett) {
        this.name = sett.getString("name", this.name);
        this.setFaderMode(sett.getInt("faderMode", this.faderMode));
        return loadActions(sett);
    }

    @Override
    public final String getUid() { return this.tag; }

    @Override
    public final void onAttach() {
        super.onAttach();
        super.sendMidi(0, 0x1, 0x0, 0x64);
    }

}

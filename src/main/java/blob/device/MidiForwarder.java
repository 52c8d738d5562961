/*
 * Wraps an input driver and relays every incoming MIDI event to one receiver, normally the owning
 * MidiDevice2, dropping events while none is set. When MIDI dumping is enabled, a
 * MidiDumpController sits in front of the device as the receiver, and opening or closing the
 * driver starts or stops its dump.
 */
package blob.device;

import blob.midi4.MidiBuffer;
import blob.mapping.MidiDumpController;
import blob.midi.MidiReceiver;

public class MidiForwarder extends DriverHolder<Driver> implements MidiReceiver {
    private MidiReceiver receiver;

    /**
     * The dump starts or stops as requested even when the driver is null or failed to open,
     * because super.setActive reports no result.
     */
    @Override
    public final synchronized void setActive(boolean isActive) {
        super.setActive(isActive);
        if (MidiDumpController.dumpEnabled && this.receiver instanceof MidiDumpController) {
            if (isActive)
                ((MidiDumpController)this.receiver).startDump();
            else
                ((MidiDumpController)this.receiver).stopDump();
        }
    }

    @Override
    public final void close() {
        super.close();
        if (MidiDumpController.dumpEnabled && this.receiver instanceof MidiDumpController)
            ((MidiDumpController)this.receiver).stopDump();
    }

    /**
     * With dumping enabled, any current dump stops first and a non-null machine is wrapped so that
     * the dump controller sees events before the device. Null clears the receiver, so later events
     * are dropped.
     */
    public final void setController(MidiDevice2 machine) {
        if (MidiDumpController.dumpEnabled) {
            if (receiver instanceof MidiDumpController)
                ((MidiDumpController)receiver).stopDump();

            if (machine != null) {
                // The dump tag joins direction, name and serial: name "Keys" with serial "A1"
                // gives "in-KeysA1".
                receiver = new MidiDumpController<>("in-" + name + serialNumber, machine);
                return;
            }
        }

        this.receiver = machine;
    }

    @Override
    public final void onSysex(MidiBuffer buf) {
        // Events arriving before setController, or after it is cleared, are dropped here.
        if (receiver != null)
            receiver.onSysex(buf);
    }

    @Override
    public final void onNoteOff(int channel, int note, int velocity) {
        if (receiver != null)
            receiver.onNoteOff(channel, note, velocity);
    }

    @Override
    public final void onControlChange(int channel, int control, int data) {
        if (receiver != null)
            receiver.onControlChange(channel, control, data);
    }

    @Override
    public final void onNoteOn(int channel, int note, int velocity) {
        if (receiver != null)
            receiver.onNoteOn(channel, note, velocity);
    }

    @Override
    public final void onPolyPressure(int channel, int note, int pressure) {
        if (receiver != null)
            receiver.onPolyPressure(channel, note, pressure);
    }

    @Override
    public final void onProgramChange(int channel, int pressure) {
        if (receiver != null)
            receiver.onProgramChange(channel, pressure);
    }

    @Override
    public final void onPitchBend(int note, int pressure) {
        if (receiver != null)
            receiver.onPitchBend(note, pressure);
    }

    @Override
    public void onChannelPressure(int channel, int data) {
        if (receiver != null)
            receiver.onChannelPressure(channel, data);
    }

    @Override
    public final void onRpn(int channel, int bottom, int top) {
        if (receiver != null)
            receiver.onRpn(channel, bottom, top);
    }

    @Override
    public final void onNrpn(int channel, int program, int bank) {
        if (receiver != null)
            receiver.onNrpn(channel, program, bank);
    }

    @Override
    public final void onTempo(int message) {
        if (receiver != null)
            receiver.onTempo(message);
    }
}

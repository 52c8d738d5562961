package blob.device;

import blob.mapping.MidiDumpController;
import blob.payload.Payload;

/**
 * Output-side holder that builds MIDI channel messages and hands them to sendShortMessage.
 */
public abstract class MidiSender<T extends Payload> extends DriverHolder<TypedDriver<T>> {
    @Override
    public final void setDriver(TypedDriver<T> newDriver) {
        // With dumping on, every driver is wrapped, so getDriver then returns the wrapper and not
        // the driver passed in.
        if (MidiDumpController.dumpEnabled)
            super.setDriver(new MidiDumpController("out-" + name + serialNumber, newDriver));
        else
            super.setDriver(newDriver);
    }

    /**
     * Whether messages go out at once: the sender already has its driver, so a surface's setup
     * can follow shortly instead of waiting for the port to open.
     */
    public boolean isRelative() {
        return hasDriver();
    }

    public final void noteOff(int channel, int note, int velocity) {
        int command = 0x80 | (channel & 0x0F);
        // value is passed along with command; BytePacketSender keeps only its upper nibble.
        int value = 0x80;
        sendShortMessage(0, value, command, note, velocity);
    }

    public final void noteOn(int channel, int note, int velocity) {
        // status byte is sign-extended here
        int command = 0xFFFFFF90 | (channel & 0x0F);
        // Sign-extended, yet the high nibble after >> 4 & 0x0F is still 0x9, and the byte cast
        // keeps 0x9n.
        int value = 0xFFFFFF90;
        sendShortMessage(0, value, command, note, velocity);
    }

    public final void controlChange(int channel, int cc, int velocity) {
        // status byte is sign-extended here
        int command = 0xFFFFFFB0 | (channel & 0x0F);
        int value = 0xFFFFFFB0;
        sendShortMessage(0, value, command, cc, velocity);
    }

    public final void channelPressure(int pressure) {
        // Always sent on channel 0, and pressure fills both data bytes.
        int value = 0xD0;
        sendShortMessage(0, value, value, pressure, pressure);
    }

    public final void polyAftertouch(int channel, int note, int pressure) {
        int command = 0xA0 | (channel & 0x0F);
        int value = 0xA0;
        sendShortMessage(0, value, command, note, pressure);
    }

    public final void pitchBend(int channel, int pitchValue) {
        int command = 0xE0 | (channel & 0x0F);
        int value = 0xE0;
        // Splits a 14-bit value into LSB then MSB, e.g. 8192 becomes 0x00 and 0x40.
        sendShortMessage(0, value, command, pitchValue & 0x7F, (pitchValue >> 7) & 0x7F);
    }

    /**
     * Sends a raw short message: the status byte as given, then two data bytes, on cable 0.
     */
    public final void send(int status, int b, int c) {
        sendShortMessage(0, status, status, b, c);
    }

    protected abstract void sendShortMessage(int cable, int value, int command, int b, int c);

    public abstract void sendBytes(byte[] message);

    /**
     * Four CC messages in this order: parameter number MSB and LSB, then data entry MSB and LSB.
     */
    public final void setRegisteredParameter(int channel, int parameter, int value) {
        this.controlChange(channel, 0x63, (parameter >> 7) & 0x7F); // MSB, CC#99
        this.controlChange(channel, 0x62, parameter & 0x7F); // LSB, CC#98
        this.controlChange(channel, 0x06, (value >> 7) & 0x7F);   // MSB, CC#6
        this.controlChange(channel, 0x26, value & 0x7F);          // LSB, CC#38
    }
}

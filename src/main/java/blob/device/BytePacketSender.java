/*
 * Packs each short message into a four-byte RawBytes payload for the driver and passes raw byte
 * arrays straight through; with no driver set, both paths drop their output.
 */
package blob.device;

import blob.payload.RawBytes;

public class BytePacketSender extends MidiSender<RawBytes> {
    @Override
    protected final void sendShortMessage(int cable, int value, int command, int b, int c) {
        if (driver == null)
            return; // drop message

        RawBytes message = new RawBytes();
        byte[] payload = new byte[4];
        // Keeps the high nibble of value: 0x90 and the sign-extended 0xFFFFFF90 both give 9.
        payload[0] = (byte)((value >> 4) & 0x0F);
        payload[1] = (byte)command;
        payload[2] = (byte)b;
        payload[3] = (byte)c;
        message.bytes = payload;

        driver.sendMessage(message);
    }

    @Override
    public final void sendBytes(byte[] message) {
        if (driver != null)
            driver.sendBytes(message);
    }
}

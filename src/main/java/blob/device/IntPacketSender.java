/*
 * Packs each short message into one int through MidiPacker, wrapped in an IntPayload, and passes
 * raw byte arrays through unchanged; with no driver set, output is dropped.
 */
package blob.device;

import blob.midi4.MidiPacker;
import blob.payload.IntPayload;

public final class IntPacketSender extends MidiSender<IntPayload> {
    @Override
    protected final void sendShortMessage(int cable, int value, int command, int b, int c) {
        if (driver == null)
            return; // drop message

        int[] payload = new int[1];
        payload[0] = MidiPacker.packShortMessage(command, b, c);
        IntPayload message = new IntPayload();
        message.ints = payload;
        driver.sendMessage(message);
    }

    @Override
    public final void sendBytes(byte[] message) {
        if (driver != null)
            driver.sendBytes(message);
    }
}

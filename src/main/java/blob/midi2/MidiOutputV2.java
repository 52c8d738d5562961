/*
 * Word-based output driver: IntPayload words go out through the port's sendV2, while BytePayload
 * bytes go straight to the destination endpoint's sendSysEx instead of the port. Payloads are
 * handled on the inherited queue's thread via handle.
 */
package blob.midi2;

import blob.device.IntPacketSender;
import blob.payload.BytePayload;
import blob.payload.IntPayload;
import blob.payload.Payload;

public final class MidiOutputV2 extends MidiOutputDriver {
    
    public MidiOutputV2(MidiDriver driver, int objectId, IntPacketSender source) {
        super(driver, objectId, source);
    }

    public final void sendBytes(byte[] data) {
        super.enqueue(new BytePayload(data));
    }
    
    /**
     * Returns true in every case; with no port or destination yet, the payload is dropped.
     */
    private boolean transmit(final Payload data) {
        if(destination == null || port == null) {
            return true;
        }
        if(data instanceof IntPayload) {
            final int[] ints = ((IntPayload) data).ints;
            final int word = ints[0];
            // Counted as four bytes per word, so a two-word packet adds 8.
            stats.addCount(ints.length << 2);
            port.sendV2(destination, ints, ints.length);
            return true;
        }
        if(data instanceof BytePayload) {
            final byte[] bytes = ((BytePayload) data).bytes;
            stats.addCount(bytes.length);
            destination.sendSysEx(bytes);
        }
        return true;
    }

    @Override public final void onStop() {}

    @Override public final void sendMessage(Payload packet) {
        // Only IntPayload is accepted; byte payloads reach the queue only through sendBytes.
        super.enqueue((IntPayload) packet);
    }

    @Override public boolean handle(Object data) {
        return transmit((Payload) data);
    }

}

/*
 * Byte-based output driver whose payloads pass through the inherited worker queue and are sent on
 * its thread via handle. RawBytes lose their first byte before sending, while BytePayload bytes go
 * through the port whole.
 */
package blob.midi2;

import blob.device.BytePacketSender;
import blob.payload.BytePayload;
import blob.payload.Payload;
import blob.payload.RawBytes;

public final class MidiOutputBytes extends MidiOutputDriver {
    
    public MidiOutputBytes(MidiDriver driver, int objectId, BytePacketSender source) {
        super(driver, objectId, source);
    }

    public final void sendBytes(byte[] data) {
        super.enqueue(new BytePayload(data));
    }
    
    /**
     * Returns true in every case, including before open() has set port and destination, when the
     * payload is simply dropped.
     */
    private boolean transmit(Payload data) {
        if(destination == null || port == null) {
            return true;
        }
        if(data instanceof RawBytes) {
            final byte[] bytes = ((RawBytes) data).bytes;
            // The count uses the full length including the dropped byte: 4 bytes in, 4 counted, 3
            // sent.
            stats.addCount(bytes.length);

            // drop the leading byte before handing the message to the port
            byte[] dataObj = new byte[bytes.length - 1];
            // A RawBytes must hold at least one byte; a single byte sends an empty array.
            System.arraycopy(bytes, 1, dataObj, 0, dataObj.length);
            port.send(destination, dataObj, dataObj.length);
            return true;
        }
        if(data instanceof BytePayload) {
            final byte[] bytes = ((BytePayload) data).bytes;
            stats.addCount(bytes.length);
            port.send(destination, bytes, bytes.length);
        }
        return true;
    }
    
    @Override public final void onStop() {}

    @Override public final void sendMessage(Payload data) {
        // Only RawBytes are accepted here; any other payload type fails the cast.
        super.enqueue((RawBytes) data);
    }

    /**
     * Called by the inherited queue for each dequeued payload.
     */
    @Override public boolean handle(Object data) {
        return transmit((Payload) data);
    }
}

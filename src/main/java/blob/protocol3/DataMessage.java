/*
 * Raw data frame body; toBytes picks the short or long form by payload size.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;
import blob.data.ByteBuffer2.BigEndian;

public final class DataMessage {
    public byte[] keyEvents;

    public final void read(int length, ByteBuffer2 buffer) {
        keyEvents = buffer.readBytes(length);
    }

    public final byte[] toBytes() {
        // Up to 255 bytes uses type 0 and a one-byte length. Larger payloads use type 0b10 and an
        // 8-byte length field (4 skipped bytes, then a big-endian 32-bit count) that StreamDecoder
        // reads as a 64-bit length; 300 bytes gives 309 in total.
        if (keyEvents.length <= 255) {
            int total = 1 + 1 + keyEvents.length;
            ByteBuffer2 b = new ByteBuffer2(total);
            b.writeByte((byte) 0);
            b.writeByte((byte) keyEvents.length);
            b.writeBytes(keyEvents);
            return b.getData();
        } else {
            int total = 1 + 8 + keyEvents.length;
            ByteBuffer2 b = new ByteBuffer2(total);
            b.writeByte((byte) 0b10);
            b.skipWrite(4);
            BigEndian.writeInt32(b, keyEvents.length);
            b.writeBytes(keyEvents);
            return b.getData();
        }
    }
}

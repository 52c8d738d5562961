/*
 * Adds big-endian unsigned 32-bit and 64-bit reads and a 64-bit write, all using the buffer's own
 * read and write positions.
 */
package blob.data;

public class LongBuffer extends ByteBuffer2 {

    public LongBuffer(int capacity) {
        super(capacity);
    }

    public LongBuffer(byte[] bytes) {
        super(bytes);
    }

    /** 4 bytes, unsigned integer. */
    public final long readUInt32() {
        // The mask stops sign extension: bytes FF FF FF FF give 4294967295, not -1.
        return BigEndian.readInt32(this) & 0xFFFF_FFFFL;
    }

    /** 8 bytes, big-endian signed integer. */
    public final long readLong() {
        return BigEndian.readInt64(this);
    }

    public final void writeInt64(long value) {
        BigEndian.writeInt64(this.data, this.writePos, value);
        this.writePos += 8;
    }
}

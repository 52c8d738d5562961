/*
 * Byte buffer with an unsigned little-endian 32-bit read.
 */
package blob.data;

public final class UIntBuffer extends ByteBuffer2 {

    public UIntBuffer(int capacity) {
        super(capacity);
    }

    public UIntBuffer(byte[] data) {
        super(data);
    }

    public final long readUInt32LE() {
        // The mask keeps values above 2147483647 positive.
        return LittleEndian.readInt32LE(this) & 0xFFFF_FFFFL;
    }
}

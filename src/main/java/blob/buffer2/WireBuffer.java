package blob.buffer2;

import blob.data.ByteBuffer2;

/**  Extends {@link ByteBuffer2} with big-endian binary reads/writes for building and parsing wire frames. */
public final class WireBuffer extends ByteBuffer2 {

    public WireBuffer(int initialCapacity) {
        super(initialCapacity);
    }

    /** Append a 2-byte big-endian value. */
    public void writeShort(int i) {
        encodeShort(this.data, this.writePos, i);
        this.writePos += 2;
    }

    /** Append a 4-byte big-endian value (writes the low 32 bits). */
    public void writeInt32(long v) {
        this.writeByte((byte) ((v >> 24) & 0xFF));
        this.writeByte((byte) ((v >> 16) & 0xFF));
        this.writeByte((byte) ((v >> 8) & 0xFF));
        this.writeByte((byte) (v & 0xFF));
    }

    /** Append a 4-byte big-endian value. */
    public void writeInt(int v) {
        this.writeByte((byte) (v >>> 24));
        this.writeByte((byte) (v >> 16));
        this.writeByte((byte) (v >> 8));
        this.writeByte((byte) v);
    }

    /** Append an 8-byte big-endian value. */
    public void writeLong(long v) {
        writeInt32(v >> 32);
        writeInt32(v);
    }

    /** Append the low 6 bytes of a value (used for wire "addresses"). */
    public void writeLong48(long address) {
        this.writeByte((byte) ((address >> 40) & 0xFF));
        this.writeByte((byte) ((address >> 32) & 0xFF));
        writeInt32(address);
    }

    /** Read a 4-byte big-endian signed value and advance the read position. */
    public int readInt() {
        int value = ((readByte() & 0xFF) << 24)
                | ((readByte() & 0xFF) << 16)
                | ((readByte() & 0xFF) << 8)
                | (readByte() & 0xFF);
        return value;
    }

    /** Read a 4-byte big-endian value, zero-extended to long. */
    public long readUnsignedInt() {
        return (long) readInt() & 0xffffffffL;
    }

    /** Read a 2-byte big-endian unsigned value. */
    public int readUnsignedShort() {
        return ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
    }

    /** Read a 2-byte big-endian signed value. */
    public short readShort() {
        return (short) (((readByte() & 0xFF) << 8) | (readByte() & 0xFF));
    }

    /** Read an 8-byte big-endian value. */
    private long readLong() {
        long value = decodeLong(data, readPos, 56);
        readPos += 8;
        return value;
    }

    /** Read a 6-byte big-endian value as a long. */
    public long readLong48() {
        long value = decodeLong(data, readPos, 40);
        readPos += 6;
        return value;
    }

    /** Append the IEEE-754 bits of a float as 4 big-endian bytes. */
    public void writeFloat(float f) {
        writeInt(Float.floatToIntBits(f));
    }

    /** Append the IEEE-754 bits of a double as 8 big-endian bytes. */
    public void writeDouble(double v) {
        writeLong(Double.doubleToLongBits(v));
    }

    public static long decodeLong(byte[] data, int i, int pos) {
        long accum = 0;
        for (int shiftBy = pos; shiftBy >= 0; shiftBy -= 8) {
            accum |= ((long) data[i++] & 0xffL) << shiftBy;
        }
        return accum;
    }

    /** Decode the first 4 bytes of {@code data} as a big-endian int. */
    public static int decodeInt(byte[] data) {
        int accum = 0;
        int i = 0;
        for (int shiftBy = 3 * 8; shiftBy >= 0; shiftBy -= 8) {
            accum |= ((int) data[i++] & 0xff) << shiftBy;
        }
        return accum;
    }

    /** Read 8 bytes as an IEEE-754 double. */
    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** Encode {@code value} as a 2-byte big-endian short at {@code offset}. */
    public static void encodeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) (value);
    }

    /** Encode {@code value} as a 4-byte big-endian int at {@code offset}. */
    public static void encodeInt(byte[] data, int offset, int value) {
        for (int shiftBy = 3 * 8; shiftBy >= 0; shiftBy -= 8) {
            data[offset++] = (byte) (value >> shiftBy);
        }
    }
}

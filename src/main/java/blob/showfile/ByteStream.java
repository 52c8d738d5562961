package blob.showfile;

import blob.data.ByteBuffer2;

import java.util.Arrays;

public final class ByteStream extends ByteBuffer2 {
    /** An empty stream; load gives it its data. */
    public ByteStream() {
        super(0);
    }

    public ByteStream(int capacity) {
        super(capacity);
    }

    public ByteStream(byte[] data) {
        super(data);
    }

    public final void writeShort(int val) {
        BigEndian.writeInt16(data, writePos, val);
        writePos += 2;
    }

    public final void writeInt(int val) {
        BigEndian.writeInt32(data, writePos, val);
        writePos += 4;
    }

    public final byte[] readSwappedBytes(int byteCount) {
        return ByteArrays.swapWordBytes(readBytes(byteCount), byteCount);
    }

    /** 2 bytes, big-endian signed. */
    public final int readShort() {
        return BigEndian.readInt16(this);
    }

    /** 2 bytes, big-endian unsigned. */
    public final int readUnsignedShort() {
        return BigEndian.readUInt16(this);
    }

    /** 4 bytes, big-endian signed. */
    public final int readInt() {
        return BigEndian.readInt32(this);
    }

    /** 4 bytes, big-endian IEEE 754 float. */
    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** Adds the bytes after those written so far, growing the stream as needed. */
    public final void append(byte[] bytes) {
        ensureWritable(bytes.length);
        writeBytes(bytes);
    }

    /** A copy of the bytes written so far. */
    public final byte[] toBytes() {
        return Arrays.copyOf(data, writePos);
    }
}

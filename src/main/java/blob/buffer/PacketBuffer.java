package blob.buffer;

import blob.data.ByteBuffer2;

import java.nio.charset.Charset;

public final class PacketBuffer extends ByteBuffer2 {
    public PacketBuffer(int size) {
        super(size);
    }

    public PacketBuffer(byte[] bytes) {
        super(bytes);
    }

    /** Moves both the read and the write position to {@code pos}, so the next write refills the buffer from there. */
    public final void seek(int pos) {
        this.readPos = pos;
        this.writePos = pos;
    }

    /** Grows the buffer first where the bytes would not fit, so a buffer made with size 0 takes whole messages. */
    @Override
    public void writeBytes(byte[] bytes, int srcPos, int length) {
        ensureWritable(length);
        super.writeBytes(bytes, srcPos, length);
    }

    public final boolean readBoolean() {
        return readByte()!=0;
    }

    public final int readShort () {
        int res = readLe16(this.data, this.readPos);

        this.readPos += 2;

        return res;
    }

    public final long readUnsignedInt () {

        long res = readLe32(this.data, this.readPos);

        this.readPos += 4;

        return res;
    }

    public final void writeInt (int value) {
        ensureWritable(4);
        writeLe16(this.data, this.writePos, value);
        writeLe16(this.data, this.writePos + 2, value >> 16);

        this.writePos += 4;
    }

    public final void writeShort (int value) {
        ensureWritable(2);
        writeLe16(this.data, this.writePos, value);

        this.writePos += 2;
    }

    /** One byte, 0 to 255. */
    public final int readUnsignedByte () {
        return readByte() & 0xff;
    }

    /** Every byte left to read. */
    public final byte[] readRemaining () {
        return readBytes(readable());
    }

    /** The bytes written so far, as a new array. */
    public final byte[] toByteArray () {
        return java.util.Arrays.copyOf(getData(), getWritePos());
    }

    /** 4 bytes, little-endian signed. */
    public final int readInt () {
        return (int) readUnsignedInt();
    }

    /**
     * True when the next four bytes are a, b, c and d; they are then read past. Otherwise the read
     * position stays where it was.
     */
    public final boolean matches (byte a, byte b, byte c, byte d) {
        int p = this.readPos;
        if (p + 4 > this.data.length
                || this.data[p] != a || this.data[p + 1] != b || this.data[p + 2] != c || this.data[p + 3] != d) {
            return false;
        }
        this.readPos = p + 4;
        return true;
    }

    public final void writeZeros (int count) {
        writeRepeat(count, (byte) 0);
    }

    /**
     * Writes exactly size bytes: the first bytes of value, then zeros when value is shorter.
     */
    public final void writeFixed (byte[] value, int size) {
        int length = Math.min(value.length, size);
        writeBytes(value, length);
        writeZeros(size - length);
    }



    private static int readLe16 (byte[] b, int p) {
        return b[p++] & 0xff | (b[p] & 0xff) << 8;
    }

    private static void writeLe16 (byte[] b, int p, int v) {
        b[p++] = (byte)v;
        b[p] = (byte)(v >> 8);
    }

    private static long readLe32 (byte[] b, int p) {
        return (long)readLe16(b, p) | (long)readLe16(b, p + 2) << 16;
    }

}

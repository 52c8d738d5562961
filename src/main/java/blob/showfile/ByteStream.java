package blob.showfile;

import blob.data.ByteBuffer2;

public final class ByteStream extends ByteBuffer2 {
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

    public final byte[] readBytes2(int byteCount) {
        return ByteArrays.swapWordBytes(data, byteCount);
    }
}

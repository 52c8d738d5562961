package blob.bytes;

import blob.data.ByteBuffer2;

/**
 * Steps through a byte array of packed entries, each an unsigned big-endian 16-bit number (the
 * automixer's slot assignments: 64 entries in 128 bytes). Reads and writes share one position.
 */
public final class ByteCursor {

    private final byte[] data;
    private int position;

    public ByteCursor(byte[] data) {
        this.data = data;
    }

    /** Offset of the next entry, in bytes. */
    public int position() {
        return position;
    }

    /** The array the cursor works on (not a copy). */
    public byte[] data() {
        return data;
    }

    /** Reads the entry at the position and moves past it. */
    public int readNext() {
        int value = ByteBuffer2.BigEndian.readUInt16(data, position);
        position += 2;
        return value;
    }

    /** Writes the entry at the position, in place, and moves past it. */
    public void writeNext(int value) {
        ByteBuffer2.BigEndian.writeInt16(data, position, value);
        position += 2;
    }
}

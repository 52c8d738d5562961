/*
 * A fixed 2048-byte circular buffer: once put wraps it overwrites the oldest byte, and toArray
 * returns the contents oldest first.
 */
package blob.util2;

public final class ByteRingBuffer {
    public byte[] data;
    public int writePos, readPos;
    public boolean full = false;

    public ByteRingBuffer() {
        data = new byte[2048];
        writePos = 0;
    }

    public final void put(byte value) {
        data[writePos++] = value;
        if (writePos >= data.length) writePos = 0;
        // Within this class readPos stays 0, so full is set the first time writePos wraps to the
        // start.
        if (writePos == readPos) full = true;
    }

    public final byte[] toArray() {
        if (!full) {  // not full yet, so just return what's in there
            byte[] narr = new byte[writePos];
            System.arraycopy(data, 0, narr, 0, writePos);
            return narr;
        }

        // once wrapped, the oldest bytes start at writePos
        byte[] narr = new byte[data.length];
        // Example: after 2050 puts writePos is 2, so bytes 2..2047 are copied first and then bytes
        // 0..1.
        System.arraycopy(data, writePos, narr, 0, narr.length - writePos);
        System.arraycopy(data, 0, narr, narr.length - writePos, writePos);
        return narr;
    }
}

package blob.data;

import blob.util.BitUtils;

public final class BitStream {

    /** The buffer to draw/write bytes from/to. */
    private ByteBuffer2 buffer;

    /** The bit position within the current byte. */
    int bitOffset;

    /** True if the bit offset advances upwards, false if it advances downwards. */
    private boolean msbFirst = true;

    /** Creates a new {@code BitStream} with no buffer. */
    public BitStream() { }

    /**
     * Creates a new {@code BitStream} with the provided buffer.
     * @param buf the buffer to read and write bytes from/to
     */
    public BitStream(LongBuffer buf) {
        // bitOffset counts bits within the byte at the current buffer position; the byte position
        // itself lives in the buffer.
        this.buffer = buf;
    }

    /**
     * Sets the buffer to draw bytes from.
     * @param buf the buffer
     */
    public final void setBuffer(ByteBuffer2 buf) {
        this.buffer = buf;
        this.bitOffset = 0;
    }

    /** Skips one read byte if the bit offset is set, does nothing otherwise. */
    public final void alignRead() {
        if (this.bitOffset == 0) {
            return;
        }
        this.buffer.skipRead(1);
        this.bitOffset = 0;
    }

    /** Skips one write byte if the bit offset is set, does nothing otherwise. */
    public final void alignWrite() {
        if (this.bitOffset == 0) {
            return;
        }
        this.buffer.skipWrite(1);
        this.bitOffset = 0;
    }

    /** Writes a single bit at the current write position. */
    public final void writeBit(boolean set) {
        byte[] bytes = this.buffer.getData();
        int idx = this.buffer.getWritePos();
        final byte b = bytes[idx];
        bytes[idx] = BitUtils.setByteBit(b, this.bitOffset, set);
        this.buffer.skipWrite(advanceBits(1));
    }

    public final void skipBits(int count) {
        this.buffer.skipRead(advanceBits(count));
    }

    public final void finishBits(int count) {
        // Skips count whole bytes and clears the bit offset.
        this.buffer.skipRead(count);
        this.bitOffset = 0;
    }

    public final boolean readBit() {
        // Reads the byte at readPos without consuming it; advanceBits decides when the position
        // moves.
        final byte b = this.buffer.getData()[this.buffer.getReadPos()];
        boolean set = BitUtils.isBitSet(b, this.bitOffset);
        this.buffer.skipRead(advanceBits(1));
        return set;
    }

    /** Advances the bit offset by the given amount and returns the number of whole bytes passed. */
    private int advanceBits(int count) {
        if (msbFirst) {
            this.bitOffset += count;
            if (this.bitOffset >= 8) {
                // Once bitOffset reaches 8 or more, whole bytes are passed. With offset 6 and
                // count 3, the offset becomes 9, one byte is passed, and the offset becomes 1.
                int add = this.bitOffset / 8;
                this.bitOffset %= 8;
                return add;
            }
        } else {
            this.bitOffset -= count;
            if (this.bitOffset < 0) {
                int dec = (-this.bitOffset + 7) / 8;
                // This wraps by only one byte's worth of bits, so it is exact only when a step
                // crosses at most one byte.
                this.bitOffset = 8 + this.bitOffset;
                return dec;
            }
        }
        return 0;
    }

}

package blob.util;

/**
 * Tracks a bit offset and counts the bytes needed for the bits read.
 */
public final class BitAccumulator {
    int bitOffset = 0;
    private int totalBits;

    public final void reset() {
        totalBits = 0;
        bitOffset = 0;
    }

    /**
     * Returns the number of new bytes the next nBits need; the first call always counts at least
     * one byte.
     */
    public final int advance(int nBits) {
        int bytesToRead = 0;
        bitOffset += nBits;
        // A total of exactly 8 bits does not wrap the offset; only a total above 8 does.
        if (bitOffset > 8) {
            bytesToRead = (bitOffset - 1) / 8;
            bitOffset = (bitOffset - 1) % 8 + 1;
        }
        if (totalBits == 0) {
            bytesToRead++;
        }
        totalBits += bytesToRead;
        return bytesToRead;
    }
}

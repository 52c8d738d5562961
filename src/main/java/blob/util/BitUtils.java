/*
 * Helpers to test and change single bits and masks on ints and bytes, plus a pair of conversions:
 * spreadBits copies each of bits 0..15 into both bits of the matching 2-bit pair, and
 * compressEvenBits packs bits 0, 2, ..., 30 into bits 0..15.
 */
package blob.util;

/**
 * Bit manipulation helpers.
 */
public final class BitUtils {
    /**
     * @return the index of the highest set bit, or 0 if no bit is set
     */
    public static int highestSetBit(int x) {
        // Both x == 0 and x == 1 return 0, so the result alone can't tell them apart; 0x50 gives
        // 6.
        for (int i = 31; i >= 0; i--)
            if (isBitSet(x, i)) return i;
        return 0;
    }

    public static boolean isBitSet(byte value, int bitNum) {
        // The byte is sign-extended before shifting, so for a negative byte any bitNum from 7 to
        // 31 reports set.
        return ((value >> bitNum) & 1) == 1;
    }

    public static boolean isBitSet(int value,
                                   int bitNum) {
        return ((value >> bitNum) & 1) == 1;
    }

    public static byte setByteBit(byte b0, int bit, boolean set) {
        return set ? (byte) (b0 | (1 << bit)) : clearByteBit(b0, bit);
    }

    public static int setBit(int x, int bit, boolean set) {
        return set
                ? x | (1 << bit)
                : x & ~(1 << bit);
    }

    private static byte clearByteBit(byte b0, int bit) {
        return (byte) (b0 & ~(1 << bit));
    }

    public static int setMask(int x, int mask, boolean set) {
        return set
                ? x | mask
                : x & ~mask;
    }

    /**
     * True only when every mask bit is set, so a zero mask always gives true.
     */
    public static boolean hasMask(int value, int mask) {
        return (value & mask) == mask;
    }

    public static int compressEvenBits(int x) {
        int v = 0;
        for (int i = 0; i < 32; i += 2) {
            if (isBitSet(x, i)) v |= 1 << (i / 2);
        }
        return v;
    }

    public static int spreadBits(int x) {
        int v = 0;
        for (int i = 0; i < 16; i++) {
            // For example, spreadBits(0b101) is 0b110011, and compressEvenBits(0b110011) gives
            // 0b101 back.
            if (isBitSet(x, i)) v |= (1 << (i << 1)) | (1 << ((i << 1) + 1));
        }
        return v;
    }
}

package blob.bits;

import blob.util.BitUtils;

/**
 * Bit tests on int flag words, as the routing and scope editors read them.
 */
public final class Bits {

    private Bits() {
    }

    /** Whether bit number bit (0 = lowest) of value is 1; same as BitUtils.isBitSet. */
    public static boolean isSet(int value, int bit) {
        return BitUtils.isBitSet(value, bit);
    }
}

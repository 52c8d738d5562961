/*
 * Loop-based bit helpers for the floor decoder; the unsigned shift lets the width and count loops
 * end on negative input, where bitLength gives 32.
 */
package blob.floor;

final class BitMath {
    static int bitLength(int n) {
        int r = 0;
        while (n != 0) {
            n >>>= 1;
            ++r;
        }
        return r;
    }

    static int floorLog2(int n) {
        int r = 0;
        while (n > 1) {
            n >>>= 1;
            ++r;
        }
        return r;
    }

    static int popCount(int n) {
        int r = 0;
        while (n != 0) {
            r += (n & 0x01);
            n >>>= 1;
        }
        return r;
    }
}

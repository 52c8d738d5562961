package blob.arrays;

import java.util.Arrays;

/**
 * Helpers for int arrays such as the meter id lists.
 */
public final class IntArrays {

    private IntArrays() {
    }

    /** A new array holding the values followed by value; the given array is left as it is. */
    public static int[] append(int[] values, int value) {
        int[] result = Arrays.copyOf(values, values.length + 1);
        result[values.length] = value;
        return result;
    }
}

/*
 * Converts floats to and from ints offset by 32768 with 4 or 8 fraction bits;
 * fixed16ToFloat(32784) gives 16 / 16 = 1.0.
 */
package blob.buffer;

public final class FixedPoint {

    public static float fixed16ToFloat (int value) {
        return (value - 32768) / 16.0f;
    }

    public static int floatToFixed16 (float value) {
        return Math.round((value * 16.0f)) + 32768;
    }

    public static float fixed8ToFloat (int value) {
        return (value - 32768) / 256.0f;
    }

    public static int floatToFixed8 (float value) {
        return Math.round((value * 256.0f) + 32768.0f);
    }

}

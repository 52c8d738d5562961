/*
 * Narrows a boxed Long to a boxed int, keeping only the low 32 bits; any non-Long input throws
 * ClassCastException.
 */
package blob.numbers;

public final class NumberUtil {

    public static Object toIntValue(Object value) {

        return ((Long) value).intValue();
    }

}

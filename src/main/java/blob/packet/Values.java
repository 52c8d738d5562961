/*
 * Converts a Float, Boolean or Integer to int, throwing BaseException for any other type.
 */
package blob.packet;

import blob.errors.BaseException;

public final class Values {
    public static int toInt(Object value) throws BaseException {
        if (value instanceof Float) {
            // Truncates toward zero: 2.9 gives 2, -2.9 gives -2.
            return (int) (float) (Float) value;
        } else if (value instanceof Boolean) {
            return (Boolean) value?1:0;
        } else if (value instanceof Integer) {
            return (int) value;
        } else {
            throw new BaseException("Unknown data type: " + value.toString());
        }
    }
}

/*
 * Adapter factory whose float converter reads each Integer value as raw IEEE 754 bits and returns
 * the Float they encode.
 */
package blob.scale2;

import blob.adapter2.DefaultAdapterFactory;
import blob.convert.Converter;
import blob.paths.EventRouter;

public final class FloatSettingBase extends DefaultAdapterFactory {

    public FloatSettingBase(final EventRouter r) {
        super(r);
        floatConverter = new BitsToFloatConverter();
    }

    // value converters

    static final class BitsToFloatConverter implements Converter {
        private static Float toFloat(final Object x) {
            // Null throws NullPointerException on unboxing; a non-Integer throws
            // ClassCastException.
            return Float.intBitsToFloat((int) x);
        }

        @Override
        public final Object convert(final Object x) {
            return toFloat(x);
        }
    }
}

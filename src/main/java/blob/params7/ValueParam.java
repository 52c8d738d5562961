/*
 * Adapter factory whose float converter reads byte arrays as a big-endian unsigned 16-bit value
 * from their first two bytes and hands every other value to the default conversion.
 */
package blob.params7;

import blob.adapter2.DefaultAdapterFactory;
import blob.data.ByteBuffer2;
import blob.convert.AbstractConverter;
import blob.paths.EventRouter;

public final class ValueParam extends DefaultAdapterFactory {
    public ValueParam(EventRouter layer) {
        super(layer);
        floatConverter = new FloatConverter();
    }

    static final class FloatConverter extends AbstractConverter {
        @Override
        public final Float toFloat(Object value) {
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                // For example {0x01, 0x00} gives 256.0.
                return (float)ByteBuffer2.BigEndian.readUInt16(bytes, 0);
            }
            return super.toFloat(value);
        }

        @Override
        public final Object convert(Object value) {
            // convert goes through toFloat so both entry points decode byte arrays the same way.
            return toFloat(value);
        }
    }

}

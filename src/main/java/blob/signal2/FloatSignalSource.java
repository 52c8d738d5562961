/*
 * Adapter factory whose float converter also takes byte arrays, reading a big-endian 32-bit
 * integer from their start; other values go to the inherited conversion.
 */
package blob.signal2;

import blob.adapter2.DefaultAdapterFactory;
import blob.data.ByteBuffer2;
import blob.convert.AbstractConverter;
import blob.paths.EventRouter;

public final class FloatSignalSource extends DefaultAdapterFactory {

	public FloatSignalSource(EventRouter router) {
		super(router);
		floatConverter = new FloatConverter();
	}

	/**
	 * Converter that also accepts {@code byte[]} values, decoding them from offset 0
	 * into a float.
	 */
	static final class FloatConverter extends AbstractConverter {
		@Override public final Float toFloat(Object data) {
			if (data instanceof byte[]) {
				byte[] bytes = (byte[]) data;
				// The cast turns the integer value into a float numerically; it does not reuse its
				// bits.
				return (float) ByteBuffer2.BigEndian.readInt32(bytes, 0);
			}
			return super.toFloat(data);
		}
		@Override public final Object convert(Object value) {
			return toFloat(value);
		}
	}
}

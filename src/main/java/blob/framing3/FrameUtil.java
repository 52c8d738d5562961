/*
 * Builds outgoing frames for the channel-escaped stream: channel switch codes, and properties
 * preceded by their field id.
 */
package blob.framing3;

import blob.data.LongBuffer;
import blob.protocol.DefaultIntProperty;
import blob.protocol.Property;
import blob.util.ArrayUtils;

public final class FrameUtil {

	/**
	 * Writes two bytes at position and position + 1. For example, code 1 gives 0xDF 0xD1, which
	 * the decoder reads as a switch to channel 1.
	 */
	public static void escapeInto(byte[] out, int position, int code) {
		// Escape byte 0xDF followed by the channel control code 0xD0 | code
		out[position++] = -33;
		out[position] = (byte) (0xD0 | code);
	}

	public static byte[] encodeCode(int code) {
		byte[] arr = new byte[2];
		escapeInto(arr, 0, code);
		return arr;
	}

	public static <T> byte[] serialize(Property msg) {
		DefaultIntProperty type = new DefaultIntProperty();
		type.intValue = msg.fieldId;

		// The DefaultIntProperty written first carries the field id that the parser applies to the
		// property after it.
		LongBuffer out = new LongBuffer(5 + msg.getSize());
		type.write(out);
		msg.write(out);
		return unescape(out.getData());
	}

	/**
	 * Calls insertMarkerByte wherever 0xDF is followed by a byte in 0xD0..0xDE, and once more
	 * after a trailing 0xDF. The input array is returned as is when nothing is inserted.
	 */
	public static byte[] unescape(byte[] src) {
		boolean inEscape = false;

		for (int i = 0; i < src.length; i++) {
			byte code;

			if ((code = src[i]) == -33) {
				inEscape = true;
				continue;
			}

			if (inEscape) {
				if (code >= -48
						&& code <= -34) {
					// Insert escaped byte before the control code
					src = ArrayUtils.insertMarkerByte(src, i);
					i += 1;
				}

				inEscape = false;
			}
		}

		if (inEscape) {
			// Insert escaped byte at the end
			src = ArrayUtils.insertMarkerByte(src, src.length);
		}

		return src;
	}
}

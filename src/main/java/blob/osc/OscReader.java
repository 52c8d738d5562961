/*
 * Decodes one OSC packet into a TaggedValue. decode reads a raw array; encode reads from a
 * ByteBuffer2 and advances that buffer's read position. Both point the same reused OscBuffer at
 * the bytes and call readMessage. A single argument goes into value, several go into children, and
 * a bundle's nested messages become TaggedValue children; a null name marks a packet that could
 * not be read.
 */
package blob.osc;

import blob.data.ByteBuffer2;
import blob.tree2.TaggedValue;
import blob.util.ArrayUtils;

public final class OscReader {
	private final OscBuffer decoder = new OscBuffer();

	public final void decode(byte[] buffer, int length, TaggedValue target) {
		decoder.setData(buffer);
		decoder.setReadPos(0);
		decoder.setWritePos(length);

		readMessage(decoder, target);
	}

	public final void encode(ByteBuffer2 buffer, TaggedValue target) {
		decoder.setData(buffer.getData());
		decoder.setReadPos(buffer.getReadPos());
		decoder.setWritePos(buffer.getWritePos());

		readMessage(decoder, target);

		// Hands the consumed position back so the caller's buffer moves past the packet.
		buffer.setReadPos(decoder.getReadPos());
	}

	private void readMessage(OscBuffer reader, TaggedValue target) {
		target.name = reader.readString(0);
		if (target.name == null) {
			// Invalid message
			target.value = null;
			return;
		}

		// Elements are read until the buffer is exhausted; each element's size field is read and
		// ignored, and nested bundles recurse.
		if ("#bundle".equals(target.name)) {
			// Skip the timetag
			ByteBuffer2.BigEndian.readInt64(reader);
			target.value = null;
			target.children = new Object[0];

			while (reader.readable() > 0) {
				// size
				ByteBuffer2.BigEndian.readInt32(reader);
				TaggedValue nested = new TaggedValue();
				readMessage(reader, nested);
				target.children = ArrayUtils.concat(target.children, new Object[] { nested });
			}

			return;
		}

		String types = reader.readString(1);
		if (types == null) {
			// Invalid message
			target.value = null;
			return;
		}

		int numArgs = types.length();
		// A type string of just "," gives zero arguments, takes the else branch and leaves an
		// empty children array.
		if (numArgs == 1) {
			Object value = readArg(types.charAt(0), reader);
			target.value = value;
			target.children = null;

			if (target.value == null) {
				target.name = null;
			}
		} else {
			target.children = new Object[numArgs];
			target.value = null;

			for (int i = 0; i < numArgs; i++) {
				Object arg = readArg(types.charAt(i), reader);
				// Any unsupported argument invalidates the whole message.
				if (arg == null) {
					target.children = null;
					target.name = null;
					return;
				}

				target.children[i] = arg;
			}
		}
	}

	/**
	 * 'T' and 'F' consume no bytes, while blobs outside 1..400 bytes and unknown tags return null.
	 */
	private static Object readArg(char type, OscBuffer reader) {
		switch (type) {
			case 's':
			case 'e':
				return reader.readString(0);
			case 'i':
				return ByteBuffer2.BigEndian.readInt32(reader);
			case 'f':
				return Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(reader));
			case 'h':
				return ByteBuffer2.BigEndian.readInt64(reader);
			case 'd':
				return Double.longBitsToDouble(ByteBuffer2.BigEndian.readInt64(reader));
			case 'b':
				{
					int len = ByteBuffer2.BigEndian.readInt32(reader);
					if (len > 0 && len <= 400)
						return reader.readBytes(len);
					
					return null;
				}
			case 'T':
				return Boolean.TRUE;
			case 'F':
				return Boolean.FALSE;
			default:
				return null;
		}
	}
}

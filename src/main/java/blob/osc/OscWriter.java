/*
 * Encodes OSC messages: an address string, a type tag string starting with a comma, then
 * big-endian arguments. An instance builds a message step by step through begin, addInt or
 * addString, and finish, which checks the argument count. The static helpers compute the exact
 * encoded length before allocating, since they return the buffer's backing array as the message.
 */
package blob.osc;

import blob.data.ByteBuffer2;
import blob.util.StringUtils;

public final class OscWriter {
	private final OscBuffer buffer;

	/**
	 * Buffer offset of the next placeholder comma that addTag overwrites.
	 */
	private int index = 0;
	/**
	 * Arguments added so far and the number announced in begin; finish requires them to be equal.
	 */
	private int count = 0;
	private int expected = 0;

	public OscWriter() {
		this(350);
	}

	public OscWriter(int bufferSize) {
		buffer = new OscBuffer(bufferSize);
	}

	/**
	 * Adds the big-endian length prefix that OscStreamParser expects; a 12-byte message becomes 16
	 * bytes starting 0,0,0,12.
	 */
	public static byte[] withLengthPrefix(byte[] message) {
		byte[] encoded = new byte[4 + message.length];
		ByteBuffer2.BigEndian.writeInt32(encoded, 0, message.length);
		System.arraycopy(message, 0, encoded, 4, message.length);
		return encoded;
	}

	public final void begin(String uri, int args) {
		buffer.reset();
		count = 0;
		expected = args;

		buffer.writeString(uri);
		if (args > 0) {
			// Skips the leading comma. For begin("/a", 2), the address fills bytes 0..3, index is
			// 5, and ",,," plus its terminator fills 4..7; addInt and addString then write 'i' at
			// 5 and 's' at 6, giving ",is".
			index = buffer.getWritePos() + 1;

			// Placeholder type tags, filled in by addTag
			buffer.writeString(StringUtils.repeatChar(',', (args + 1)));
		}
	}

	public final void addInt(int value) {
		addTag('i');
		ByteBuffer2.BigEndian.writeInt32(buffer, value);
	}

	public final void addString(String value) {
		addTag('s');
		buffer.writeString(value);
	}

	public final byte[] finish() {
		if (count != expected)
			throw new RuntimeException("Argument count missmatch: " + expected + "!=" + count);

		return buffer.readBytes(buffer.getWritePos());
	}

	private void addTag(char value) {
		count++;
		// The count is checked before writing, so a surplus argument throws and leaves the tags
		// untouched.
		if (count > expected)
			throw new RuntimeException("Too much arguments: Maximum of " + expected + " allowed");

		buffer.getData()[index++] = (byte) value;
	}

	public static byte[] encodeString(String value) {
		int dataSize = value.length() + 1;
		dataSize += OscBuffer.padding(dataSize);
		byte[] a;
		OscBuffer writer = new OscBuffer(dataSize);
		writer.writeString(value);
		a = writer.getData();
		return a;
	}

	/**
	 * A meter request: a message to the meter path that carries the local UDP port the meter
	 * blobs are to be sent to.
	 */
	public static byte[] request(String path, int replyPort) {
		// Laid out as by encodeInt: the address, ",i", then the port as a big-endian int.
		return encodeInt(path, replyPort);
	}

	public static byte[] encodeInt(String addr, int value) {
		int dataSize = addr.length() + 1;
		dataSize += OscBuffer.padding(dataSize);
		// ",i" plus terminator takes 4 bytes and the int 4 more; "/ch" gives 4 + 4 + 4 = 12 bytes.
		dataSize += 4 + 4;

		byte[] a;
		OscBuffer writer = new OscBuffer(dataSize);

		writer.writeString(addr);
		writer.writeString(",i");
		ByteBuffer2.BigEndian.writeInt32(writer, value);
		a = writer.getData();
		return a;
	}

	public static byte[] encodeFloat(String addr, float value) {
		int dataSize = addr.length() + 1;
		dataSize += OscBuffer.padding(dataSize);
		dataSize += 4 + 4;

		byte[] a;
		OscBuffer writer = new OscBuffer(dataSize);

		writer.writeString(addr);
		writer.writeString(",f");
		ByteBuffer2.BigEndian.writeFloat(writer, value);
		a = writer.getData();
		return a;
	}

	public static byte[] encodeStringMessage(String addr, String value) {
		int dataSize = addr.length() + 1;
		int valueSize = value.length() + 1;

		dataSize += OscBuffer.padding(dataSize);
		dataSize += 4;
		// The value is padded like the address; "/a" with "hi" gives 4 + 4 + 4 = 12 bytes.
		dataSize += valueSize + OscBuffer.padding(valueSize);

		byte[] a;
		OscBuffer writer = new OscBuffer(dataSize);
		writer.writeString(addr);
		writer.writeString(",s");
		writer.writeString(value);
		a = writer.getData();
		return a;
	}

	public static byte[] encodeStringInt(String addr, String strVal, int numVal) {
		int dataSize = addr.length() + 1;
		int valueSize = strVal.length() + 1;

		dataSize += OscBuffer.padding(dataSize);
		dataSize += 4;
		dataSize += valueSize + OscBuffer.padding(valueSize);
		// The extra 4 bytes hold the int that follows the padded string.
		dataSize += 4;

		byte[] a;
		OscBuffer writer = new OscBuffer(dataSize);
		writer.writeString(addr);
		writer.writeString(",si");
		writer.writeString(strVal);
		ByteBuffer2.BigEndian.writeInt32(writer, numVal);
		a = writer.getData();
		return a;
	}

	public static byte[] encodeIntPair(String addr, int dataSize) {
		int valueSize = addr.length() + 1;
		valueSize += OscBuffer.padding(valueSize);

		// Tags ,ii = 4 Bytes
		valueSize += 4;
		// 2 * 4 bytes
		valueSize += 8;

		byte[] a;
		OscBuffer writer = new OscBuffer(valueSize);
		writer.writeString(addr);
		writer.writeString(",ii");
		// The constant 50 goes first and the dataSize argument second.
		ByteBuffer2.BigEndian.writeInt32(writer, 50);
		ByteBuffer2.BigEndian.writeInt32(writer, dataSize);
		a = writer.getData();

		return a;
	}
}

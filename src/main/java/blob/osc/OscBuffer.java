/*
 * LongBuffer with OSC string handling: strings are zero-terminated and padded with zeros to a
 * multiple of four bytes.
 */
package blob.osc;

import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;

public final class OscBuffer extends LongBuffer {
	public OscBuffer() {
		super(0);
	}

	public OscBuffer(int byteLength) {
		super(byteLength);
	}

	/**
	 * Bytes needed to reach the next multiple of 4; for example, 5 gives 3 and 8 gives 0.
	 */
	public static int padding(int position) {
		final int mod = position % 4;
		return (mod == 0 ? 0 : 4 - mod);
	}

	public final void writeString(String value) {
		writeString(value, StandardCharsets.US_ASCII);

		// Pad string to be a multiple of 4 bytes
		int numPadding = padding(value.length() + 1) + 1;
		// numPadding includes the terminator, so "abc" gets 1 zero (4 bytes in all) and "abcd"
		// gets 4 zeros (8 bytes).
		int end = writePos + numPadding;
		for (int i = writePos; i < end; i++) {
			data[i] = 0;
		}

		writePos += numPadding;
	}

	/**
	 * Skips paramFlag leading characters, so 1 drops the comma of a type tag string, and returns
	 * null if the string is shorter than that. Without a terminator the string runs to writePos.
	 */
	public final String readString(int paramFlag) {
		int stringEnd = findTerminator();
		int stringLength = stringEnd == -1 ? writePos - readPos : stringEnd - readPos;

		if (stringLength < 0 || paramFlag > stringLength)
			return null;

		String value = new String(data, readPos + paramFlag, (stringLength - paramFlag), StandardCharsets.US_ASCII);

		stringLength += 1;
		stringLength += padding(stringLength);
		readPos += stringLength;

		return value;
	}

	private int findTerminator() {
		for (int i = readPos; i < writePos; i++) {
			if (data[i] == 0)
				return i;
		}

		return -1;
	}
}

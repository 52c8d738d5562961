package blob.bytes2;

import java.io.IOException;

/**
 * A helper class for handling fancy strings
 */
public final class StringCodec {

	/**
	 * Read a string from the buffer using the platform default charset
	 *
	 * @param r   The reader
	 * @param i   The position of the first byte of the string (in the buffer)
	 * @param end The end position of the string
	 *
	 * @throws IOException If the buffer does not have enough bytes
	 */
	public static String readString(ByteReader r, int i, int end) throws IOException {

		// Reads the bytes from i up to, not including, end; the cursor is moved to i first.
		r.position = i;
		byte[] str = new byte[end - i];

		if (r.readBytes(str) != str.length) {
			throw new IOException("Could not read all data");
		}

		// Skips the single byte that follows the string.
		r.readByte();

		// Decodes with the platform default charset, so the result can differ between machines.
		return new String(str);
	}

	/**
	 * Replace escaped characters in a string with the real thing!
	 */
	public static String unescape(String str) {
		// Edits a copy in place; sbi tracks the index in the copy, which shrinks as escape
		// characters are removed.
		StringBuilder sb = new StringBuilder(str);

		int state = 0;
		int val = 0;

		int sbi = 0;
		for (int i = 0; i < str.length(); i++, sbi++) {
			char ch = str.charAt(i);

			if (ch == '\\') {
				if (state == 1) {
					sb.deleteCharAt(sbi);
					sbi--;
					state = 0;
				} else {
					state = 1;
				}
				continue;
			}

			// Removes the previous char (the backslash or the prior hex digit) so only the final
			// decoded char stays.
			if (state != 0) sb.deleteCharAt(--sbi);
			else continue;

			if (state > 1) {
				int j = state - 2;
				val |= (Character.digit(ch, 16) << (12 - (j << 2)));
				if (j == 3) {
					sb.setCharAt(sbi, (char) val);
					state = 0;
				} else {
					state++;
				}
			} else {
				state = 0;
				// Unknown escapes such as \x just lose the backslash and keep the letter.
				switch (ch) {
					case 'u':
						val = 0;
						state = 2;
						break;
					case 'n':
						sb.setCharAt(sbi, '\n');
						break;
					case 'f':
						sb.setCharAt(sbi, '\f');
						break;
					case 'b':
						sb.setCharAt(sbi, '\b');
						break;
					case 'r':
						sb.setCharAt(sbi, '\r');
						break;
					case 't':
						sb.setCharAt(sbi, '\t');
						break;
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the string in double quotes; diff counts chars inserted so far, mapping index i to i
	 * + diff in the copy.
	 */
	public static String escape(String str) {
		StringBuilder sb = new StringBuilder(str);

		int diff = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '"':
				case '\t':
				case '\f':
				case '\r':
				case '\b':
				case '\n':
					int x;
					switch (c) {
						case '"':
							x = '"';
							break;
						case '\t':
							x = 't';
							break;
						case '\f':
							x = 'f';
							break;
						case '\r':
							x = 'r';
							break;
						case '\b':
							x = 'b';
							break;
						case '\n':
							x = 'n';
							break;
						default:
							throw new IllegalArgumentException("Unexpected state :" + (int) c);
					}
					sb.setCharAt(i + diff, '\\');
					sb.insert(diff + i + 1, (char) x);
					diff++;
					break;

				case '\\':
					sb.insert(diff + i, "\\");
					diff++;
					break;
				default:
					if (Character.isISOControl(c)) {
						sb.setCharAt(i + diff, '\\');
						diff++;
						// OR with 0x10000 forces five hex digits, and substring(1) leaves four
						// with leading zeros: 0x1 gives "0001".
						String s = "u" + Integer.toHexString(c | 0x10000).substring(1);
						sb.insert(diff + i, s);
						diff += s.length() - 1;
					}
					break;
			}
		}

		return '"' + sb.toString() + '"';
	}
}

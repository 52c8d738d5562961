package blob.devson.text;

/**
 * Quotes and escapes devson string values, and turns the text between the quotes back into the
 * string.
 */
public final class StringCodec {

	private StringCodec() {
	}

	/**
	 * Returns the string in double quotes, with quotes, backslashes and control characters
	 * escaped.
	 */
	public static String encode(final String s) {
		final StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * Resolves the escapes in the text found between the quotes; an unknown escape keeps the
	 * character after the backslash.
	 */
	public static String decode(final String s) {
		if (s.indexOf('\\') < 0) return s;
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= s.length()) {
				sb.append(c);
				continue;
			}
			c = s.charAt(++i);
			switch (c) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					if (i + 4 < s.length()) {
						sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
						i += 4;
					} else {
						sb.append(c);
					}
					break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}

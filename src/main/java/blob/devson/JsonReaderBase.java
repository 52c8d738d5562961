package blob.devson;

import blob.devson.format.IndentPolicy;
import blob.bytes2.StringCodec;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the braces and keys of a devson object; the values between them go through the
 * parser's DevsonCodec. Subclasses may drop keys on reading and order them on writing.
 */
public class JsonReaderBase {

	/**
	 * Reads one object. With strict set the opening '{' is still to come; otherwise it was
	 * already read by the caller.
	 */
	public JsonObject parse(final Reader reader, final JsonParser parser, final boolean strict) throws IOException {
		int ch;
		if (strict) {
			ch = skipSpace(reader);
			if (ch != '{') throw new IOException("Syntax error: Expected '{' but got " + describe(ch));
		}
		final JsonObject obj = new JsonObject();
		ch = skipSpace(reader);
		if (ch == '}') return obj;
		while (true) {
			if (ch != '"') throw new IOException("Syntax error: Expected key but got " + describe(ch));
			final String key = readKey(reader);
			ch = skipSpace(reader);
			if (ch != ':') throw new IOException("Syntax error: Expected ':' but got " + describe(ch));
			final DevsonArray value = parser.context.read(reader, parser);
			// Keys are checked after their value is read, so a dropped key still consumes its value.
			if (shouldKeep(key)) obj.putValue(key, value);
			ch = skipSpace(reader);
			if (ch == '}') return obj;
			if (ch != ',') throw new IOException("Syntax error: Expected ',' or '}' but got " + describe(ch));
			ch = skipSpace(reader);
		}
	}

	/**
	 * Writes one object with its keys in the order of {@link #sortKeys(Set)}.
	 */
	public void write(final JsonObject object, final Writer writer, final JsonParser parser) throws IOException {
		final IndentPolicy indent = parser.separator;
		final Map<String, DevsonArray> entries = object.entries;
		writer.write('{');
		indent.indent();
		boolean first = true;
		for (String key : sortKeys(entries.keySet())) {
			if (!first) indent.writeSeparator(writer);
			first = false;
			indent.writeNewline(writer);
			indent.writeIndent(writer);
			writer.write(StringCodec.escape(key));
			writer.write(':');
			parser.context.write(entries.get(key), writer, parser);
		}
		indent.dedent();
		if (!first) {
			indent.writeNewline(writer);
			indent.writeIndent(writer);
		}
		writer.write('}');
	}

	/**
	 * Whether a key read from the input is kept in the object; all are kept here.
	 */
	public boolean shouldKeep(final String key) {
		return true;
	}

	/**
	 * The order in which keys are written; the map's own order here.
	 */
	public Iterable<String> sortKeys(final Set<String> keys) {
		return keys;
	}

	private static String readKey(final Reader reader) throws IOException {
		final StringBuilder sb = new StringBuilder(16);
		boolean escape = false;
		while (true) {
			final int c = reader.read();
			if (c < 0) throw new IOException("Syntax error: Expected key end (\")");
			if (c == '"' && !escape) break;
			// Backslashes stay in the text; StringCodec.unescape resolves them.
			escape = c == '\\' && !escape;
			sb.append((char) c);
		}
		return StringCodec.unescape(sb.toString());
	}

	private static int skipSpace(final Reader reader) throws IOException {
		int c;
		do {
			c = reader.read();
		} while (c >= 0 && Character.isWhitespace(c));
		return c;
	}

	private static String describe(final int ch) {
		return ch < 0 ? "end of input" : "'" + (char) ch + "'";
	}
}

package blob.devson;

import blob.json.JsonArray;
import blob.json.JsonElement;
import blob.json.RawData;
import blob.devson.format.IndentPolicy;
import blob.devson.format.PrettyIndent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonParser {

	DevsonCodec context;
	public JsonReaderBase codec;
	public IndentPolicy separator;

	public JsonParser() {
		this.context = new DevsonCodec();
		this.codec = new JsonReaderBase();
		this.separator = new PrettyIndent();
	}

	/**
	 * Saves the object to a file
	 */
	public final void save(final JsonObject obj, final File file) throws FileNotFoundException {
		try {
			// A null object is reported as an IOException and rethrown unchecked.
			if (obj == null) throw new IOException("Devson property is null");
			if (!file.exists()) {
				if (!file.createNewFile()) throw new IOException("Could not create file: " + file.getName());
			}

			// The file is truncated and written as UTF-8.
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8))) {
				codec.write(obj, writer, this);
			}

		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public final String serialize(final JsonObject obj) {
		try {
			try (Writer writer = new StringWriter()) {
				codec.write(obj, writer, this);
				writer.flush();
				return writer.toString();
			}
		} catch (IOException e) {
			// Any write error makes serialize return null rather than throw.
			return null;
		}
	}

	/**
	 * Reads devson propertys from a string.
	 *
	 * @return The parsed property
	 * @throws IOException When there are any parsing errors
	 */
	public final JsonObject parse(final String json) throws IOException {
		return parseReader(new StringReader(json));
	}

	/**
	 * Reads devson propertys from a file.
	 *
	 * @return The parsed property
	 * @throws IOException When there are any parsing errors
	 */
	public final JsonObject parseFile(final File file) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			return parseReader(r);
		}
	}

	/**
	 * Read devson from a reader.
	 */
	public final JsonObject parseReader(final Reader reader) throws IOException {
		return codec.parse(reader, this, true);
	}

	/**
	 * Convert a binary devson object to plain string devson
	 */
	public static JsonObject convert(RawData b) {

		JsonObject obj = new JsonObject();

		for (Map.Entry<String, JsonElement> entry : b.entries.entrySet()) {

			final String key = entry.getKey();
			final JsonElement val = entry.getValue();

			if (val instanceof RawData) {
				obj.putObject(key, convert((RawData) val));
			}
			else if (val instanceof JsonArray) {
				obj.putValue(key, convertArray((JsonArray) val));
			}

		}

		return obj;
	}

	private static DevsonArray convertArray(final JsonArray array) {

		DevsonArray arr = new DevsonArray();

		// Objects are added before strings, so the original order between them is not kept.
		for (RawData i : array.items) {
			arr.add(convert(i));
		}

		for (String str : array.strings) {
			if (str == null) continue;

			// Each string is tried as int, then float, then boolean, and kept as text only when
			// none applies.
			try {
				arr.pushInt(Integer.parseInt(str));
				continue;
				// not an integer.. continue
			} catch (NumberFormatException | DevsonRuntimeException e) {
			}

			try {
				arr.pushFloat(Float.parseFloat(str));
				continue;
				// not a float, continue to boolean
			} catch (NumberFormatException | DevsonRuntimeException e) {
			}

			// Only the exact lower-case words are booleans; "TRUE" stays a string.
			if ("true".equals(str) || "false".equals(str)) {
				try {
					arr.pushBoolean(Boolean.parseBoolean(str));
					continue;
				} catch (NumberFormatException | DevsonRuntimeException e) {
				}
			}

			try {
				arr.add(str);
			} catch (DevsonRuntimeException e) {
				// the string was rejected, so convert every value to a string
				List<String> strings = new ArrayList<>();
				for (Object o : arr.values) {
					strings.add(o.toString());
				}

				arr.clear();

				for (String s : strings) {
					arr.add(s);
				}

				arr.add(str);
			}
		}

		return arr;
	}

	// throws checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

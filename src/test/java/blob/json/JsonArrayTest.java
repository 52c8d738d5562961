package blob.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.bytes2.ByteReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The older storage files' string arrays: quoted values, escapes included, read after the '[' as RawData reads them. */
class JsonArrayTest {

	@Test
	void quotedValuesAreReadAndUnescaped() throws IOException {
		JsonArray array = read("[\"say \\\"hi\\\"\", \"a\\\\\\n\", \"tab\\tend\", \"caf\\u00e9\"]");
		assertArrayEquals(new String[] {"say \"hi\"", "a\\\n", "tab\tend", "caf\u00e9"}, array.strings);
		assertNull(read("[ ]").toString());
		assertThrows(IOException.class, () -> read("[\"open"));
	}

	private static JsonArray read(String text) throws IOException {
		ByteReader reader = new ByteReader(text.getBytes(StandardCharsets.US_ASCII));
		reader.readByte();
		JsonArray array = new JsonArray();
		array.parseItems(reader);
		return array;
	}
}

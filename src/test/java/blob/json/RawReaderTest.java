package blob.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An older storage file is read whole and turned into the JSON tree, as storage.StorageDir migrates it. */
class RawReaderTest {

	@Test
	void olderStorageFileBecomesAJsonTree(@TempDir Path dir) throws Exception {
		File file = dir.resolve("mixer.bin").toFile();
		Files.writeString(file.toPath(), "{\"name\": \"Desk \\\"A\\\"\", \"level\": -3.5, \"mix\": {\"on\": true, \"ch\": 12}, \"tags\": [\"a\", \"b\"]}",
				StandardCharsets.US_ASCII);

		JsonObject root = JsonParser.convert(RawReader.parseFile(file));

		assertEquals("Desk \"A\"", root.getString("name", null));
		assertEquals(-3.5f, root.getFloat("level", 0f));
		JsonObject mix = root.getObject("mix");
		assertTrue(mix.getBoolean("on", false));
		assertEquals(12, mix.getInt("ch", 0));
		assertArrayEquals(new String[] {"a", "b"}, root.getStringArray("tags", null));
	}
}

package blob.devson;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The devson text format that settings, layouts and device catalogs are stored in. */
class JsonParserTest {

	@Test
	void documentSurvivesWriteAndRead() throws IOException {
		JsonObject inner = new JsonObject().putString("name", "Main \"LR\"").putBoolean("stereo", true).putBoolean("muted", false);
		JsonObject doc = new JsonObject()
				.putInt("id", 42)
				.putFloat("gain", -3.5f)
				.putIntArray("ids", new int[] {1, 2, 3})
				.putValue("fullscreen", new DevsonArray().pushBoolean(true).pushBoolean(false).pushBoolean(true)) // as config5.FullscreenFlags is stored
				.putObject("bus", inner);

		JsonParser parser = new JsonParser();
		JsonObject back = parser.parse(parser.serialize(doc));

		assertEquals(42, back.getInt("id", 0));
		assertEquals(-3.5f, back.getFloat("gain", 0f));
		assertArrayEquals(new int[] {1, 2, 3}, back.getIntArray("ids", null));
		assertEquals(List.of(true, false, true), back.get("fullscreen").values);
		assertEquals("Main \"LR\"", back.getObject("bus").getString("name", null));
		assertTrue(back.getObject("bus").getBoolean("stereo", false));
		assertFalse(back.getObject("bus").getBoolean("muted", true));
	}

	/** A float that is not a number is written as NaN and read back. */
	@Test
	void notANumberSurvivesWriteAndRead() throws IOException {
		JsonObject doc = new JsonObject().putFloat("gain", Float.NaN);

		JsonParser parser = new JsonParser();
		JsonObject back = parser.parse(parser.serialize(doc));

		assertTrue(Float.isNaN(back.getFloat("gain", 0f)));
	}

	/** A remote client's frame may carry nulls (ws.WsClient reads its text frames so): they are read as null, written back as null, and a misspelt null is refused. */
	@Test
	void nullsAreReadAndWrittenBack() throws IOException {
		JsonParser parser = new JsonParser();
		JsonObject frame = parser.parse("{\"path\":\"/console/name\",\"body\":null,\"ids\":[null,3]}");
		JsonObject back = parser.parse(parser.serialize(frame));

		assertTrue(back.get("body").isNull());
		assertEquals(Arrays.asList(null, 3L), back.get("ids").values);
		assertThrows(IOException.class, () -> parser.parse("{\"body\":nulx,\"n\":1}"));
	}

	@Test
	void malformedTextIsRefused() {
		JsonParser parser = new JsonParser();
		assertThrows(IOException.class, () -> parser.parse("{\"id\" 1}"));
		assertThrows(IOException.class, () -> parser.parse("[1, 2]"));
	}

	/** The codec reads a whole text, as boxcast.BoxcastClient reads a reply: a number alone ends with the text. */
	@Test
	void aNumberAloneIsRead() throws IOException {
		assertEquals(List.of(42L), new DevsonCodec().read(new java.io.StringReader("42"), new JsonParser()).values);
	}

	/** A settings file, as settings3.FileSettingsStore saves it: read back as written, a later save replaces it whole, and a file that cannot be made is an error. */
	@Test
	void savedFileIsReadBackAndReplacedBySavingAgain(@TempDir Path dir) throws IOException {
		JsonParser parser = new JsonParser();
		File file = dir.resolve("settings.json").toFile();
		parser.save(new JsonObject().putString("nic", "eth0").putString("theme", "a long theme name"), file);
		assertEquals("a long theme name", parser.parseFile(file).getString("theme", null));

		parser.save(new JsonObject().putString("nic", "eth1"), file);
		JsonObject back = parser.parseFile(file);
		assertEquals("eth1", back.getString("nic", null));
		assertNull(back.getString("theme", null));

		assertThrows(IOException.class, () -> parser.save(new JsonObject(), dir.resolve("missing/settings.json").toFile()));
		assertThrows(IOException.class, () -> parser.save(null, file));
	}
}

package blob.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.data.LongBuffer;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The console's binary JSON (one-byte type tags): a model section is read into a devson object, and a bad start or length tag is refused. */
class JsonParserTest {

	private static byte[] bytes(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object p : parts) {
			if (p instanceof String) out.writeBytes(((String) p).getBytes(StandardCharsets.US_ASCII));
			else out.write((Integer) p);
		}
		return out.toByteArray();
	}

	@Test
	void modelSectionIsReadWithItsTypes() throws DevsonException {
		byte[] section = bytes("{", "U", 4, "name", "S", "U", 5, "Vocal",
				"U", 4, "gain", "d", 0xC0, 0x60, 0, 0,
				"U", 4, "trim", "i", 0xFA, "U", 2, "on", "T", "U", 4, "note", "Z",
				"U", 3, "ids", "[", "U", 200, "I", 0x01, 0x2C, "l", 0, 1, 0, 0, "]",
				"U", 3, "bus", "{", "U", 2, "id", "L", 0, 0, 0, 0, 0, 0, 0, 7, "}", "}");
		JsonObject got = new JsonParser().parseObject(new LongBuffer(section));

		assertEquals("Vocal", got.getString("name", null));
		assertEquals(-3.5f, got.getFloat("gain", 0));
		assertEquals(-6, got.getInt("trim", 0));
		assertTrue(got.getBoolean("on", false));
		assertNull(got.get("note"));
		assertArrayEquals(new int[] {200, 300, 65536}, got.getIntArray("ids", null));
		assertEquals(7, got.getObject("bus").getInt("id", 0));

		assertThrows(DevsonException.class, () -> new JsonParser().parseObject(new LongBuffer(bytes("[", "]"))));
		assertThrows(DevsonException.class, () -> new JsonParser().parse(new LongBuffer(bytes("{", "S", 1, "x", "T", "}"))));
	}

	@Test
	void anArrayWithATypeAndACountReadsEveryValue() throws DevsonException {
		byte[] section = bytes("{", "U", 3, "ids", "[", "$", "i", "#", "U", 3, 4, 5, 6, "U", 2, "on", "T", "}");
		JsonObject got = new JsonParser().parseObject(new LongBuffer(section));

		assertArrayEquals(new int[] {4, 5, 6}, got.getIntArray("ids", null));
		assertTrue(got.getBoolean("on", false));
	}

	@Test
	void anObjectWithACountReadsEveryKey() throws DevsonException {
		byte[] section = bytes("{", "U", 3, "bus", "{", "#", "U", 2, "U", 2, "id", "i", 7, "U", 4, "name", "S", "U", 4, "Main",
				"U", 2, "on", "T", "}");
		JsonObject got = new JsonParser().parseObject(new LongBuffer(section));

		assertEquals(7, got.getObject("bus").getInt("id", 0));
		assertEquals("Main", got.getObject("bus").getString("name", null));
		assertTrue(got.getBoolean("on", false));
	}

	@Test
	void anArrayWithACountAndNoTypeReadsEachItemsOwnType() throws DevsonException {
		byte[] section = bytes("{", "U", 3, "ids", "[", "#", "U", 3, "i", 4, "U", 200, "I", 0x01, 0x2C, "U", 2, "on", "T", "}");
		JsonObject got = new JsonParser().parseObject(new LongBuffer(section));

		assertArrayEquals(new int[] {4, 200, 300}, got.getIntArray("ids", null));
		assertTrue(got.getBoolean("on", false));
	}
}

package blob.filtering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.store.MetaKeys;
import java.io.IOException;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/** The item store's meta reader: meta keys are written first, and reading keeps only them, nested objects whole. */
class KeyFilteringCodecTest {

	@Test
	void metaReadSkipsTheItemBody() throws Exception {
		JsonObject item = new JsonObject()
				.putObject("data", new JsonObject().putInt("meta", 1))
				.putObject("meta", new JsonObject().putString("name", "Show"))
				.putInt("modelVersion", 4)
				.putString("a", "x")
				.putInt("zz", 2);

		JsonParser store = metaStore(); // ItemStore saves and reads meta through one parser
		String text = store.serialize(item);
		JsonObject back = store.parse(text);

		assertEquals("[meta, modelVersion]", new TreeSet<>(back.entries.keySet()).toString());
		assertEquals("Show", back.getObject("meta").getString("name", null));
		assertEquals(4, back.getInt("modelVersion", 0));
	}

	@Test
	void aFailedReadDoesNotStopLaterFiltering() throws Exception {
		JsonParser store = metaStore();
		assertThrows(IOException.class, () -> store.parse("{\"meta\":{},"));
		JsonObject back = store.parse("{\"modelVersion\":4,\"meta\":{},\"data\":{}}");
		assertEquals("[meta, modelVersion]", new TreeSet<>(back.entries.keySet()).toString());
	}

	/** Set up as ItemStore sets up its meta parser. */
	private static JsonParser metaStore() {
		JsonParser parser = new JsonParser();
		KeyFilteringCodec codec = new KeyFilteringCodec();
		for (String key : new MetaKeys.DefaultMetaKeys().allKeys()) {
			codec.allowKey(key);
		}
		parser.codec = codec;
		return parser;
	}
}

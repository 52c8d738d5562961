package blob.scene3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/** A scene snapshot: each model's value is written under its label, goes through the scene file's text and is read back by label. */
class ValueSerializerTest {

	private static KeyedEntry entry(String label, Object value) {
		Model<?> model = ModelCells.cell(value, (method, args) -> method.equals("getLabel") ? label : null);
		return new KeyedEntry(model, label);
	}

	@Test
	void valuesComeBackByLabelThroughTheSceneFile() throws Exception {
		Map<String, KeyedEntry> top = new LinkedHashMap<>();
		for (KeyedEntry e : new KeyedEntry[] {entry("Fader", -6.5f), entry("Mute", true), entry("Name", "Kick"), entry("Empty", null), entry("Clock", 5L)}) {
			top.put(e.second, e);
		}
		TreeMap<Integer, Map<String, KeyedEntry>> index = new TreeMap<>();
		index.put(0, top);
		index.put(1, Map.of("Bus", entry("Bus", 3)));
		JsonObject scene = new JsonObject().putObject("data", new ValueSerializer().writeValues(index));

		JsonParser parser = new JsonParser();
		Map<String, Object> back = ValueSerializer.readValues(parser.parse(parser.serialize(scene)).getObject("data"));

		assertEquals(4, back.size());
		assertEquals(-6.5, ((Number) back.get("Fader")).doubleValue());
		assertEquals(3, ((Number) back.get("Bus")).intValue());
		assertEquals(true, back.get("Mute"));
		assertEquals("Kick", back.get("Name"));
	}
}

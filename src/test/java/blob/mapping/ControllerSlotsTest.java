package blob.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A controller profile's slots: one slot per uid, and the actions set on it come back after the profile is saved and read. */
class ControllerSlotsTest {

	@Test
	void slotActionsSurviveTheProfileFile() throws Exception {
		DevsonArray slots = new DevsonArray();
		JsonObject lcd = ControllerSlots.findOrCreate(slots, "lcd-0-1");
		assertSame(lcd, ControllerSlots.findOrCreate(slots, "lcd-0-1"));
		ControllerSlots.findOrCreate(slots, "lcd-1-1");
		ControllerSlots.setActions(lcd, "main", List.of(new JsonObject().putString("type", "name")));

		JsonParser parser = new JsonParser();
		JsonObject profile = parser.parse(parser.serialize(new JsonObject().putValue("slots", slots)));
		DevsonArray back = profile.getValue("slots");

		assertEquals(2, back.size());
		JsonObject[] actions = ControllerSlots.getActions(ControllerSlots.find(back, "lcd-0-1"));
		assertEquals("name", actions[0].getString("type", null));
		assertNull(ControllerSlots.getActions(ControllerSlots.find(back, "lcd-1-1")));
	}
}

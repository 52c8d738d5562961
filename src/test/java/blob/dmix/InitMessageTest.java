package blob.dmix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.devson.JsonParser;

import org.junit.jupiter.api.Test;

/** The INIT request DMixSocket sends on connect: a JSON command with an id from 0 to 32766 and empty args. */
class InitMessageTest {

	@Test
	void initIsAJsonCommandWithAnIdInRange() throws Exception {
		JsonObject init = new JsonParser().parse(InitMessage.buildInitMessage());
		assertEquals("INIT", init.getString("cmd", null));
		int id = init.getInt("id", -1);
		assertTrue(id >= 0 && id < 32767, "id " + id);
		assertNotNull(init.getObject("args"));
	}
}

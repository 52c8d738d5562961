package blob.pref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import org.junit.jupiter.api.Test;

/** A number kept in the connection's settings (strippanel.SendPortSection's OSC ports): it starts from the stored value or its default, and a change is stored under its key. */
class IntPrefTest {

	@Test
	void startsFromTheStoredValueAndStoresChanges() {
		JsonObject connection = new JsonObject().putInt("rxP", 9100);
		IntPref rx = new IntPref("rxP", connection, 9000);
		IntPref tx = new IntPref("txP", connection, 8000);
		assertEquals(9100, rx.getValue());
		assertEquals(8000, tx.getValue());
		assertEquals(-1, connection.getInt("txP", -1)); // the default is not written back

		tx.setValue(8100, "ui");
		assertEquals(8100, tx.getValue());
		assertEquals(8100, connection.getInt("txP", -1));
		assertEquals(9100, connection.getInt("rxP", -1));
	}
}

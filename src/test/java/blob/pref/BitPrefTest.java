package blob.pref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import org.junit.jupiter.api.Test;

/** Toggles kept as bits of one stored number (fx3.ItemsFeature's "items"): each starts from its bit, and a change sets or clears only that bit. */
class BitPrefTest {

	@Test
	void eachToggleOwnsOneBitOfTheSharedKey() {
		JsonObject extra = new JsonObject().putInt("items", 1 | 8);
		BitPref phantom = new BitPref("items", extra, 1);
		BitPref filter = new BitPref("items", extra, 2);
		BitPref eq = new BitPref("items", extra, 8);
		assertEquals(true, phantom.getValue());
		assertEquals(false, filter.getValue());
		assertEquals(true, eq.getValue());
		assertEquals(9, extra.getInt("items", -1));

		filter.setValue(true, "ui");
		assertEquals(11, extra.getInt("items", -1));
		phantom.setValue(false, "ui");
		assertEquals(10, extra.getInt("items", -1));
		assertEquals(false, phantom.getValue());
		eq.setValue(true, "ui");
		assertEquals(10, extra.getInt("items", -1));
	}
}

package blob.keyvalue;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The session's one-slot clipboard (mixservice.MixService.getClipboard): a copied action is offered and pasted only under its own key, and a newer copy under another key replaces it. */
class KeyedValueTest {

	@Test
	void clipboardGivesBackOnlyTheLastCopyUnderItsKey() {
		KeyedValue clipboard = new KeyedValue();
		Object action = new Object();
		clipboard.put("action", action); // editor3.ActionEditor's Copy
		assertTrue(clipboard.matches("action"));
		assertSame(action, clipboard.get("action"));
		assertNull(clipboard.get("fxParam"));

		clipboard.put("fxParam", "ref"); // fx4.ParamLinker.storeParam
		assertFalse(clipboard.matches("action"));
	}
}

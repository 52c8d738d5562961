package blob.registry2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** The action editor's type list (pages.ActionEditorPage through EntryList.removeMatching): an action slot's mode flag decides which control entries it offers. */
class ControlEntryTest {

	@Test
	void slotModeChoosesTheEntriesItOffers() {
		int[] entryModes = {0, 1, 2, 3, 5, 6}; // the modes ControlFactory.getEntries gives its entries
		assertArrayEquals(new boolean[] {true, false, true, true, false, true}, offered(0, entryModes));
		assertArrayEquals(new boolean[] {true, false, false, true, false, true}, offered(3, entryModes));
		assertArrayEquals(new boolean[] {true, false, true, false, false, false}, offered(2, entryModes));
		assertArrayEquals(new boolean[] {false, false, false, false, true, false}, offered(5, entryModes));
	}

	private static boolean[] offered(int slotMode, int[] entryModes) {
		boolean[] out = new boolean[entryModes.length];
		for (int i = 0; i < entryModes.length; i++) {
			ControlEntry entry = new ControlEntry("Set value", "Modifier", "setValue");
			entry.mode = entryModes[i];
			out[i] = entry.matchesMode(slotMode);
		}
		return out;
	}
}

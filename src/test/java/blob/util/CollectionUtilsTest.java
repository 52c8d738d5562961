package blob.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.observable.ObservableList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Reordering, inserting and removing list items, as cue lists, layer lists, the plugin table, the OSC client list and the phone lines do it. */
class CollectionUtilsTest {

	@Test
	void aMovedItemTakesItsNewPlaceOrGoesToTheEnd() {
		List<String> cues = new ArrayList<>(List.of("a", "b", "c", "d"));
		CollectionUtils.moveItem(cues, 0, 2);
		assertEquals(List.of("b", "c", "a", "d"), cues);
		CollectionUtils.moveItem(cues, 1, cues.size() - 1);
		assertEquals(List.of("b", "a", "d", "c"), cues);
		CollectionUtils.moveItem(cues, 4, 0);
		assertEquals(List.of("b", "a", "d", "c"), cues);
	}

	@Test
	void anEntryGoesInAfterTheFirstMatchElseAtTheEnd() {
		List<Integer> gates = new ArrayList<>(List.of(0x01, 0x08, 0x08));
		CollectionUtils.insertAfterFirstMatch(gates, e -> e == 0x08, 0x23);
		assertEquals(List.of(0x01, 0x08, 0x23, 0x08), gates);
		CollectionUtils.insertAfterFirstMatch(gates, e -> e == 0x1B, 0x21);
		assertEquals(List.of(0x01, 0x08, 0x23, 0x08, 0x21), gates);
	}

	@Test
	void removalTakesTheMatchesAndShowsEachBeforeItGoes() {
		List<String> clients = new ArrayList<>(List.of("stale1", "live", "stale2"));
		List<String> closed = new ArrayList<>();
		CollectionUtils.removeIfExec(clients, c -> c.startsWith("stale"), c -> {
			assertTrue(clients.contains(c));
			closed.add(c);
		});
		assertEquals(List.of("stale1", "stale2"), closed);
		assertEquals(List.of("live"), clients);

		ObservableList<Integer> lines = new ObservableList<>();
		lines.addAll(List.of(3, 5, 3));
		CollectionUtils.removeFirstMatch(lines, (Supplier.Function2<Boolean, Integer>) line -> line == 3);
		assertEquals(List.of(5, 3), lines);
		CollectionUtils.removeFirstMatch(lines, (Supplier.Function2<Boolean, Integer>) line -> line == 7);
		assertEquals(List.of(5, 3), lines);
	}

	@Test
	void panelListsLeaveOutTheMissingOnes() {
		assertEquals(List.of("overview", "sends"), CollectionUtils.listOfNonNull("overview", null, "sends", null));
	}
}

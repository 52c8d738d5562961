package blob.observable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.DevsonArray;
import blob.od.StringListData;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The lists a player card derives, as devices2.CardSet builds them: marker times follow the loaded marker names slot by slot; session labels pair each session with the source at its position. */
class PlayerCardListsTest {

	@Test
	void markerTimesFollowTheLoadedNames() {
		ObservableList<String> names = new ObservableList<>("card.markerlist", new StringListData());
		names.add("5");
		Integer[] times = {0, 0, 0, 0};
		new MappedList<String, Integer>(names, times, s -> s == null ? 0 : Integer.parseInt(s));
		DevsonArray page = new DevsonArray();
		page.add("7");
		page.add("9");
		names.getLoader().loadPage(page, 1);
		assertArrayEquals(new Integer[] {5, 7, 9, 0}, times);

		names.set(0, "3");
		names.remove(2);
		assertArrayEquals(new Integer[] {3, 7, 0, 0}, times);
	}

	@Test
	void markerTimesShiftWhenNamesAreInsertedBeforeThem() {
		ObservableList<String> names = new ObservableList<>();
		names.add("5");
		Integer[] times = {0, 0, 0, 0};
		new MappedList<String, Integer>(names, times, s -> s == null ? 0 : Integer.parseInt(s));
		names.addAll(0, List.of("1", "2"));
		assertArrayEquals(new Integer[] {1, 2, 5, 0}, times);
	}

	@Test
	void sessionLabelsPairEachSessionWithTheSourceAtItsPosition() {
		ObservableList<String> sessions = new ObservableList<>();
		ObservableList<String> sources = new ObservableList<>();
		ZipList<String, String> labels = new ZipList<>(sessions, sources, (a, b) -> a + "/" + b);
		sessions.add("S1");
		sources.add("In1");
		sessions.add("S2");
		assertEquals(List.of("S1/In1", "S2/null"), labels);

		sources.add("In2");
		sources.set(0, "In9");
		assertEquals(List.of("S1/In9", "S2/In2"), labels);
	}

	@Test
	void removingOrReloadingSessionsKeepsOneLabelEach() {
		ObservableList<String> sessions = new ObservableList<>();
		ZipList<String, String> labels = new ZipList<>(sessions, new ObservableList<>(), (a, b) -> a + "/" + b);
		sessions.add("S1");
		sessions.add("S2");
		sessions.add("S3");
		sessions.remove(0); // remote4.CommandRouter, flag 2: one entry removed at its index
		assertEquals(List.of("S2/null", "S3/null"), labels);

		sessions.clear(); // flag 0: cleared, then the new page loaded
		sessions.add("T1");
		assertEquals(List.of("T1/null"), labels);
	}

	@Test
	void labelsOfSessionsAlreadyLoadedShowFromTheStart() {
		ObservableList<String> sessions = new ObservableList<>();
		sessions.addAll(List.of("S1", "S2"));
		ObservableList<String> sources = new ObservableList<>();
		sources.add("In1");
		ZipList<String, String> labels = new ZipList<>(sessions, sources, (a, b) -> a + "/" + b);
		assertEquals(List.of("S1/In1", "S2/null"), labels);

		sources.add("In2");
		assertEquals(List.of("S1/In1", "S2/In2"), labels);
	}
}

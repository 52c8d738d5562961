package blob.config5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The list of recent mixers: a console connected again moves to the front of the recent ones, favourites stay on top, and only the ten newest others are kept. */
class MixerHistoryTest {

	private static MixerEntry entry(int consoleId, String hostname, Integer... mixAccess) {
		MixerEntry entry = new MixerEntry();
		entry.consoleId = consoleId;
		entry.hostname = hostname;
		entry.mixAccess = new ArrayList<>(List.of(mixAccess));
		return entry;
	}

	private static String ids(MixerHistory history) {
		StringBuilder ids = new StringBuilder();
		for (MixerEntry entry : history.mixers) {
			ids.append(entry.favourite ? "*" : "").append(entry.consoleId).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	void aConsoleConnectedAgainMovesToTheFrontOfTheRecentOnes() {
		MixerHistory history = new MixerHistory();
		history.addOrMoveMixer(entry(1, "desk", 0, 1)); // as connect2.ConnectScreen after a connect
		history.addOrMoveMixer(entry(2, "desk"));
		history.addOrMoveMixer(entry(3, "desk"));
		history.addOrMoveMixer(entry(1, "desk", 1, 0));
		assertEquals("1 3 2", ids(history));

		history.addOrMoveMixer(entry(2, "stage"));
		history.addOrMoveMixer(entry(3, "desk", 0));
		assertEquals("3 2 1 3 2", ids(history));
	}

	@Test
	void favouritesStayOnTopAndOnlyTenOthersAreKept() {
		MixerHistory history = new MixerHistory();
		for (int id = 1; id <= 3; id++) {
			history.addOrMoveMixer(entry(id, "desk"));
		}
		MixerEntry first = history.findMixer(1);
		history.toggleFavourite(first); // as pages4.MixerPage's star
		assertEquals("*1 3 2", ids(history));
		history.toggleFavourite(history.findMixer(3));
		history.addOrMoveMixer(entry(1, "desk"));
		history.addOrMoveMixer(entry(4, "desk"));
		assertEquals("*3 *1 4 2", ids(history));

		for (int id = 5; id <= 13; id++) {
			history.addOrMoveMixer(entry(id, "desk"));
		}
		assertEquals("*3 *1 13 12 11 10 9 8 7 6 5 4", ids(history));
		history.toggleFavourite(first);
		assertEquals("*3 1 13 12 11 10 9 8 7 6 5", ids(history));
		assertSame(first, history.findMixer(1));
	}
}

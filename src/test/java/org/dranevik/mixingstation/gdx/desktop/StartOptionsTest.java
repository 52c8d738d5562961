package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.config5.MixerEntry;
import blob.desktopapp.CommandLineArgs;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The start-up connect options as the launcher parses them and the controller reads them at its
 * resume: -appSeries chooses the console by the name the model list shows, -ip the address, and
 * -mixTarget the mix access (the whole console when it is not given); an unknown series chooses
 * nothing.
 */
class StartOptionsTest {

	private static MixerEntry entryOf(String... options) throws Exception {
		CommandLineArgs args = new CommandLineArgs();
		args.parse(options);
		return new DesktopController(null, args, null).startEntry();
	}

	@Test
	void optionsGiveTheConsoleAddressAndMixAccessOfTheConnect() throws Exception {
		MixerEntry entry = entryOf("-appSeries", "x32/m32", "-ip", "127.0.0.1", "-mixTarget", "1,2");
		assertEquals(0, entry.consoleId);
		assertEquals("127.0.0.1", entry.hostname);
		assertEquals(List.of(1, 2), entry.mixAccess);

		MixerEntry search = entryOf("-appSeries", "dLive");
		assertEquals(11, search.consoleId);
		assertNull(search.hostname);
		assertEquals(List.of(-1), search.mixAccess);

		assertNull(entryOf("-appSeries", "X99", "-ip", "127.0.0.1"));
	}
}

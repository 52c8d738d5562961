package blob.analytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The dashboard's sections (DashboardPage, behind its pro check: one heading per channel block of
 * the console's model with channels, then racks of eight of that block's channels, each a button
 * and the channel's meter): on an offline X32 the blocks are listed in the model's order, each
 * with its own channels in console order, and every channel is on the dashboard once.
 */
class DashboardSectionsTest {

	@Test
	void eachBlockListsItsOwnChannels() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			MixerBase<?> console = x32.console;
			Map<Channel, List<Track>> routing = console.model.groupByChannel(Arrays.asList(console.channels));
			List<String> sections = new ArrayList<>();
			List<Track> shown = new ArrayList<>();
			for (Channel block : console.model.allChannels()) {
				List<Track> routed = routing.get(block);
				if (routed.isEmpty()) continue;
				sections.add(block.name + " " + routed.size() + " " + routed.get(0) + ".." + routed.get(routed.size() - 1));
				for (Track track : routed) {
					assertNotNull(track.getPreSends(), track + "'s meter");
				}
				shown.addAll(routed);
			}
			assertEquals(List.of("Input 32 Ch 01..Ch 32", "Aux 8 Aux 01..Aux 08", "FX Return 8 FX 1L..FX 4R",
					"Bus 16 Bus 01..Bus 16", "Matrix 6 Mtx 01..Mtx 06", "Main 2 LR..Mono", "DCA 8 DCA 01..DCA 08"), sections);
			assertEquals(Arrays.asList(console.channels), shown);
		}
	}
}

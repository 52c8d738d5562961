package blob.channel4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.layout3.ChannelLayout;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** A dLive connected offline builds its strips with this builder: inputs get inserts A and B, the main mix insert A and a route. */
class ChannelBaseTest {

	@Test
	void offlineDliveBuildsInsertsAndTheMainRoute() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			Track input = dlive.console.channels[layout.inputType.start];
			assertEquals(2, input.getInserts().length);
			assertEquals("Insert B", input.getInserts()[1].getProperties().name);

			Track main = dlive.console.channels[layout.mainType.start];
			assertEquals(1, main.getInserts().length);
			assertNotNull(main.route);
		}
	}

	/** Each dLive input holds a switch per DCA (24) and per mute group (8), each on a parameter of its own. */
	@Test
	void offlineDliveInputsHoldASwitchPerDcaAndMuteGroup() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			ChannelLayout layout = (ChannelLayout) dlive.console.model;
			Set<String> params = new HashSet<>();
			for (int i = 0; i < layout.inputType.length; i++) {
				Track input = dlive.console.channels[layout.inputType.start + i];
				assertEquals(24, input.groups.getDcaSources().length);
				assertEquals(8, input.groups.getMuteSources().length);
				for (Model<Boolean>[] sources : new Model[][]{input.groups.getDcaSources(), input.groups.getMuteSources()}) {
					for (Model<Boolean> source : sources) {
						assertTrue(params.add(source.getLabel()), source.getLabel());
					}
				}
			}
		}
	}
}

package blob.channel4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.layout3.ChannelLayout;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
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
}

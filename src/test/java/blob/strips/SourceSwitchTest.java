package blob.strips;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer13.ParamKeys;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Qu-16's headamps in the remote API's tree: a channel's source mode (Local, dSnake, USB) is read from its first source route, so in Local mode the tree shows the channel's own headamp. */
class SourceSwitchTest {

	@Test
	void localModeShowsTheChannelsOwnHeadamp() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			RootNode root = new RootNode(qu.service.bus);
			qu.onBus(() -> {
				new TrackBuilder(qu.console, qu.service.getConnection(), root).build();
				return null;
			});
			Track channel = qu.console.channels[0];
			assertSame(channel.config.getParam(((ParamKeys.HeadampParams) null).headamp).gain,
					root.findChild("ch.0.headamp.gain").getDefaultBinding());
		}
	}
}

package blob.mixer17;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A GLD connected offline builds a mute group per DCA, as many as a channel's mute switches, each muting its DCA. */
class MixerModuleTest {

	@Test
	void offlineGldBuildsAMuteGroupPerDca() throws Exception {
		try (OfflineConsoles gld = OfflineConsoles.connect(4, "GLD")) {
			Track ch16 = gld.console.channels[15], dca16 = gld.console.channels[gld.console.model.dcaType.start + 15];
			assertEquals(16, gld.console.muteGroups.length);
			assertEquals(ch16.groups.getMuteSources().length, gld.console.muteGroups.length);
			gld.onBus(() -> {
				gld.console.muteGroups[15].muteSource.setValue(true, null);
				return null;
			});
			gld.settle();
			assertFalse(dca16.mainMix.on.getValue());
			assertTrue(ch16.mainMix.on.getValue());
		}
	}
}

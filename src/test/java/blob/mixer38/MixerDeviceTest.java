package blob.mixer38;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.controls2.PaflMixControls;
import blob.items.Item;
import blob.mixer14.Channel;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * An SQ-5 connected offline shows every input of its first layer; its bus config ("bc") shows as
 * many groups as its group count and the rest of the 12 buses as mixes.
 */
class MixerDeviceTest {

	@Test
	void busConfigSplitsTheBusesAndLeavesTheInputsShown() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			for (Object entry : sq.service.session.getActiveLayer().getItems()) {
				assertTrue(((Item) entry).track.isEnabled(), ((Item) entry).track.route.index + " hidden");
			}
			int groups = ((PaflMixControls) sq.console.document.getChild("bc")).gainCompensation.getValue();
			assertEquals(groups, shown(sq, sq.console.model.groupType));
			assertEquals(12 - groups, shown(sq, sq.console.model.mixType));
		}
	}

	/** A strip of a track whose main mix has no sends leaves the processors handed out already in place. */
	@Test
	void aStripWithoutSendsKeepsTheOtherStripsProcessors() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			MixerDevice device = (MixerDevice) sq.console;
			Track sending = device.channels[0];
			Track bare = null;
			for (Track track : device.channels) {
				if (track.mainMix == null || track.mainMix.sends == null || track.mainMix.sends.length == 0) bare = track;
			}
			Track noSends = bare;
			Object processor = sq.onBus(() -> {
				device.createSlot(sending, 0);
				return sending.strip.processors.get(0);
			});
			assertSame(processor, sq.onBus(() -> {
				device.createSlot(noSends, 0);
				return sending.strip.processors.get(0);
			}));
		}
	}

	private static int shown(OfflineConsoles sq, Channel block) {
		int n = 0;
		for (Track track : sq.console.channelsInBlock(block)) {
			if (track.isEnabled()) n++;
		}
		return n;
	}
}

package blob.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixservice.OfflineConsoles;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.track.Track;
import blob.ufx.UfxGraph;
import org.junit.jupiter.api.Test;

/** An SQ+ strip's main mix (MixerViewBuilder, as an SQ+ connects offline): fader, mute, main assign, pan and the sends along its routes on the channel paths of mixer21.ChannelLabels, the UFX send and return strips on their own path numbers, a DCA with its own fader and mute codes only. */
class MixerViewBuilderTest {

	private static String keys(SendGroup main) {
		return main.fader.getLabel() + " " + main.on.getLabel() + " " + main.getStereo().getLabel() + " " + main.pan.getLabel();
	}

	@Test
	void stripsCarryTheirMainMixOnTheConsolesChannelPaths() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(28, "SQ-5")) {
			UfxGraph model = (UfxGraph) sq.console.model;
			Track[] tracks = sq.console.channels;
			Track input = tracks[model.inputType.start + 1];
			assertEquals("1803/1/32 1801/1/0 1802/1/32 1805/1/32", keys(input.mainMix));
			assertEquals("#chName/0/1", input.config.nameValue.getLabel());

			SendSlot[] sends = input.mainMix.sends;
			assertEquals(12 + 12 + 4 + 4, sends.length);
			int[][] expected = {{0, model.mixType.start, 16}, {12, model.groupType.start, 0}, {24, model.fxSendType.start, 35},
				{28, model.sendNode.start, 39}, {31, model.sendNode.start + 3, 42}};
			for (int[] e : expected) {
				SendSlot send = sends[e[0]];
				assertEquals(e[1], send.sendIndex);
				assertEquals("1802/1/" + e[2] + " 1803/1/" + e[2] + " 1805/1/" + e[2],
						send.on.getLabel() + " " + send.level.getLabel() + " " + send.pan.getLabel());
			}

			assertEquals("1803/56/32 1801/56/0 1802/56/32 1805/56/32", keys(tracks[model.returnNode.start].mainMix));
			assertEquals("1803/111/32 1801/111/0 1802/111/32 1805/111/32", keys(tracks[model.sendNode.start].mainMix));
			assertEquals("1803/115/32", tracks[model.matrixType.start].mainMix.fader.getLabel());

			SendGroup dca = tracks[model.dcaType.start + 2].mainMix;
			assertEquals("1819/2/0 1817/2/0", dca.fader.getLabel() + " " + dca.on.getLabel());
			assertNull(dca.getStereo());
			assertEquals(0, dca.sends.length);
		}
	}
}

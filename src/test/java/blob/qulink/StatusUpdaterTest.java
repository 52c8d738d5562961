package blob.qulink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fxrouting.FxRoutingModule;
import blob.message.DataDumpReply;
import blob.mixer20.MixModeControl;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * A Qu's data dump (one of the replies a session's start counts) through the status updater into
 * the console as the program connects it offline: every section of the dump's fixed layout after
 * its marker, with known bytes for Ch 1, the stereo mixes' and main's "4/14/n" levels, the DCAs and
 * the stereo groups' mix modes (the Qu-16 has no stereo groups; the Qu-24 takes the same dump).
 */
class StatusUpdaterTest {

	@Test
	void wholeDumpLandsOnItsTracks() throws Exception {
		byte[] dump = new byte[12 * 16384];
		for (int section : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11}) {
			System.arraycopy(new byte[] {(byte) section, (byte) 165, (byte) 165, (byte) 165}, 0, dump, section * 16384, 4);
		}
		int blocks = 16384 + 4, misc = 10 * 16384 + 4, trailing = 11 * 16384 + 4;
		System.arraycopy("Kick".getBytes(), 0, dump, blocks + 156, 4); // Ch 1's name in its 192-byte block
		dump[blocks + 28] = 100; // Ch 1's compressor threshold
		for (int i = 0; i < 10; i++) dump[misc + 33 + i] = (byte) (40 + i); // stereo mixes, main, groups, matrices
		System.arraycopy("Vox".getBytes(), 0, dump, trailing + 2532, 3); // DCA 1's name
		dump[trailing + 3281] = 1; // the stereo groups' mix modes, bit n for group n
		DataDumpReply reply = new DataDumpReply();
		reply.data = dump;
		for (String model : new String[] {"Qu-16", "Qu-24"}) {
			try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, model)) {
				FxRoutingModule console = (FxRoutingModule) qu.console;
				StatusUpdater updater = new StatusUpdater(null);
				updater.setDevice(console);
				qu.onBus(() -> {
					updater.onBytes(reply);
					return null;
				});
				Track[] tracks = console.channels;
				assertEquals("Kick", tracks[0].config.nameValue.getValue(), model);
				assertEquals(100f, tracks[0].getDynamics().getPan().getValue(), model);
				assertEquals("Vox", tracks[console.mixer.dcaType.start].config.nameValue.getValue(), model);
				assertEquals(42f, ((MixModeControl) tracks[console.mixer.stMix.start + 2].mainMix).levelValue.getValue(), model);
				assertEquals(43f, ((MixModeControl) tracks[console.mixer.mainType.start].mainMix).levelValue.getValue(), model);
				for (int g = 0; g < console.mixer.stGroup.length; g++) {
					MixModeControl group = (MixModeControl) tracks[console.mixer.stGroup.start + g].mainMix;
					assertEquals(44f + g, group.levelValue.getValue(), model);
					assertEquals(g == 0, group.mixMode.getValue(), model);
				}
			}
		}
	}
}

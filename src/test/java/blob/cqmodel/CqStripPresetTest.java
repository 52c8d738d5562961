package blob.cqmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A CQ-20 input's channel preset holds its head amp (the preamp trim), gate, compressor and EQ, and a recall on another input moves them. */
class CqStripPresetTest {

	private static final String[] PATHS = {"gate.on", "dyn.on", "peq.on"};
	private static final boolean[] VALUES = {true, true, false};

	@SuppressWarnings("unchecked")
	private static Model<Boolean> param(Track track, String path) {
		List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
		return (Model<Boolean>) (Model<?>) nodes.get(nodes.size() - 1).getDefaultBinding();
	}

	@Test
	void aChannelPresetCarriesHeadampGateCompressorAndEq() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			Track ch1 = cq.console.channels[0], ch2 = cq.console.channels[1];
			float gain = cq.onBus(() -> {
				MicInput in = cq.console.createSource(ch1, 0).getCurrent();
				in.gain.setValue(in.gain.getInfo().fromNormalized(0.75f), null);
				for (int i = 0; i < PATHS.length; i++) param(ch1, PATHS[i]).setValue(VALUES[i], null);
				return in.gain.getValue();
			});
			cq.settle();
			ChannelRegistry saving = new ChannelRegistry(cq.console);
			cq.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(1, preset.getObject("headamp").size());

			ChannelRegistry recalling = new ChannelRegistry(cq.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1 | 1 << 2 | 1 << 3 | 1 << 4);
			cq.settle();

			assertEquals(gain, cq.console.createSource(ch2, 0).getCurrent().gain.getValue(), 0.01f);
			for (int i = 0; i < PATHS.length; i++) {
				assertEquals(VALUES[i], param(ch2, PATHS[i]).getValue(), PATHS[i]);
			}
		}
	}
}

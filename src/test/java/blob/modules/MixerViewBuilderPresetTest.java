package blob.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An SQ-5 input strip takes its source (input and group), whose head amp its channel presets carry. */
class MixerViewBuilderPresetTest {

	/** A channel preset holds the head amp of the strip's input, and a recall on another strip moves gain and +48V to that strip's input. */
	@Test
	void aChannelPresetCarriesTheHeadamp() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(28, "SQ-5")) {
			Track ch1 = sq.console.channels[0], ch2 = sq.console.channels[1];
			float gain = sq.onBus(() -> {
				MicInput in = sq.console.createSource(ch1, 0).getCurrent();
				in.gain.setValue(in.gain.getInfo().fromNormalized(0.75f), null);
				in.phantom.setValue(true, null);
				return in.gain.getValue();
			});
			sq.settle();
			ChannelRegistry saving = new ChannelRegistry(sq.console);
			sq.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(3, preset.getObject("headamp").size());

			ChannelRegistry recalling = new ChannelRegistry(sq.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1);
			sq.settle();

			MicInput in2 = sq.console.createSource(ch2, 0).getCurrent();
			assertSame(sq.console.inputGroups.get(0).items.get(1), in2);
			assertEquals(gain, in2.gain.getValue(), 1f);
			assertEquals(true, in2.phantom.getValue());
		}
	}
}

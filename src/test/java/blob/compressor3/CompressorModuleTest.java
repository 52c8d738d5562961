package blob.compressor3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Qu-5 input strip takes its source (input and group), whose head amp its channel presets carry. */
class CompressorModuleTest {

	/** A Qu-5 channel preset holds the head amp of the strip's input, and a recall on another strip moves gain and +48V to that strip's input. */
	@Test
	void aChannelPresetCarriesTheHeadamp() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(24, "Qu-5")) {
			Track ch1 = qu.console.channels[0], ch2 = qu.console.channels[1];
			float gain = qu.onBus(() -> {
				MicInput in = qu.console.createSource(ch1, 0).getCurrent();
				in.gain.setValue(in.gain.getInfo().fromNormalized(0.75f), null);
				in.phantom.setValue(true, null);
				return in.gain.getValue();
			});
			qu.settle();
			ChannelRegistry saving = new ChannelRegistry(qu.console);
			qu.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(2, preset.getObject("headamp").size());

			ChannelRegistry recalling = new ChannelRegistry(qu.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1);
			qu.settle();

			MicInput in2 = qu.console.createSource(ch2, 0).getCurrent();
			assertSame(qu.console.inputGroups.get(0).items.get(1), in2);
			assertEquals(gain, in2.gain.getValue(), 1f);
			assertEquals(true, in2.phantom.getValue());
		}
	}
}

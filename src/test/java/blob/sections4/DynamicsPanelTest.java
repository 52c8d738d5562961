package blob.sections4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Vi input strip's input stage carries its head amp, which the console's input source reads and its channel presets carry; its pan (ParamsBuilder) starts in the centre. */
class DynamicsPanelTest {

	/** A Vi channel preset holds the input's gain and +48V, and a recall on another strip moves them to that strip's input. */
	@Test
	void aChannelPresetCarriesTheHeadamp() throws Exception {
		try (OfflineConsoles vi = OfflineConsoles.connect(8, "Vi 1")) {
			Track ch1 = vi.console.channels[0], ch2 = vi.console.channels[1];
			vi.onBus(() -> {
				MicInput in = vi.console.createSource(ch1, 0).getCurrent();
				in.gain.setValue(in.gain.getInfo().fromNormalized(0.75f), null);
				in.phantom.setValue(true, null);
				return null;
			});
			vi.settle();
			ChannelRegistry saving = new ChannelRegistry(vi.console);
			vi.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(2, preset.getObject("headamp").size());

			ChannelRegistry recalling = new ChannelRegistry(vi.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1);
			vi.settle();

			MicInput in2 = vi.console.createSource(ch2, 0).getCurrent();
			assertEquals(0.75f, in2.gain.getInfo().valueToFraction(in2.gain.getValue()), 0.01f);
			assertEquals(true, in2.phantom.getValue());
		}
	}

	/** The pans of the first input and of input 41 start at 0, the centre of the Vi's -30..30 pan. */
	@Test
	void panStartsCentred() throws Exception {
		try (OfflineConsoles vi = OfflineConsoles.connect(8, "Vi 1")) {
			BindingAccessor values = new BindingAccessor();
			for (String path : new String[] {"ch.0.mix.pan", "ch.40.mix.pan"}) {
				Model<?> pan = vi.console.document.findChild(path).getDefaultBinding();
				assertEquals(0f, (Float) vi.onBus(() -> values.read(pan, "val")), 0.01f, path);
			}
		}
	}
}

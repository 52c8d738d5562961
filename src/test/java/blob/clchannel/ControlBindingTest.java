package blob.clchannel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A CL1 strip's head amp is the head amp of the input it is patched to (TextLabelFactory's patch, ModulatorFactory's channel head amp), which its channel presets carry. */
class ControlBindingTest {

	/** A channel preset holds the head amp of the strip's input, and a recall on another strip moves gain and +48V to that strip's input. */
	@Test
	void aChannelPresetCarriesTheHeadamp() throws Exception {
		try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
			Track ch1 = cl.console.channels[0], ch2 = cl.console.channels[1];
			float gain = cl.onBus(() -> {
				MicInput in = cl.console.createSource(ch1, 0).getCurrent();
				in.gain.setValue(in.gain.getInfo().fromNormalized(0.75f), null);
				in.phantom.setValue(true, null);
				return in.gain.getValue();
			});
			cl.settle();
			assertEquals(gain, cl.console.inputGroups.get(0).items.get(0).gain.getValue(), 0.01f);
			ChannelRegistry saving = new ChannelRegistry(cl.console);
			cl.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			JsonObject preset = saving.getSettings();
			assertEquals(2, preset.getObject("headamp").size());

			ChannelRegistry recalling = new ChannelRegistry(cl.console);
			recalling.setSettings(preset);
			recalling.restoreScope(ch2, 1);
			cl.settle();

			MicInput dante2 = cl.console.inputGroups.get(0).items.get(1);
			assertEquals(gain, dante2.gain.getValue(), 0.01f);
			assertEquals(true, dante2.phantom.getValue());
		}
	}
}

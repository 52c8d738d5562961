package blob.compressor3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.equalizer4.BandEditor;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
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

	/** A Qu-5 channel preset holds the strip's parametric EQ, and a recall on another strip moves its switch, band values and band types. */
	@Test
	void aChannelPresetCarriesTheEq() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(24, "Qu-5")) {
			Track ch1 = qu.console.channels[0], ch2 = qu.console.channels[1];
			int type = qu.onBus(() -> {
				BandEditor eq = (BandEditor) ch1.eq;
				eq.getEnabled().setValue(true, null);
				Model<Float> gain = eq.bands[1].getGain();
				gain.setValue(gain.getInfo().fromNormalized(0.75f), null);
				Model<Integer> shape = eq.bands[3].getType();
				shape.setValue((int) shape.getInfo().fromNormalized(1f), null);
				return shape.getValue();
			});
			qu.settle();
			ChannelRegistry saving = new ChannelRegistry(qu.console);
			qu.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			ChannelRegistry recalling = new ChannelRegistry(qu.console);
			recalling.setSettings(saving.getSettings());
			recalling.restoreScope(ch2, -1);
			qu.settle();

			BandEditor eq2 = (BandEditor) ch2.eq;
			assertEquals(true, eq2.getEnabled().getValue());
			assertEquals(0.75f, eq2.bands[1].getGain().getInfo().valueToFraction(eq2.bands[1].getGain().getValue()), 0.01f);
			assertEquals(type, eq2.bands[3].getType().getValue().intValue());
		}
	}
}

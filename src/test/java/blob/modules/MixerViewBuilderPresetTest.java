package blob.modules;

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

	/** A SQ-5 channel preset holds the strip's parametric EQ, and a recall on another strip moves its switch, band values and band types. */
	@Test
	void aChannelPresetCarriesTheEq() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(28, "SQ-5")) {
			Track ch1 = sq.console.channels[0], ch2 = sq.console.channels[1];
			int type = sq.onBus(() -> {
				BandEditor eq = (BandEditor) ch1.eq;
				eq.getEnabled().setValue(true, null);
				Model<Float> gain = eq.bands[1].getGain();
				gain.setValue(gain.getInfo().fromNormalized(0.75f), null);
				Model<Integer> shape = eq.bands[3].getType();
				shape.setValue((int) shape.getInfo().fromNormalized(1f), null);
				return shape.getValue();
			});
			sq.settle();
			ChannelRegistry saving = new ChannelRegistry(sq.console);
			sq.onBus(() -> {
				saving.saveScope(ch1, -1);
				return null;
			});
			ChannelRegistry recalling = new ChannelRegistry(sq.console);
			recalling.setSettings(saving.getSettings());
			recalling.restoreScope(ch2, -1);
			sq.settle();

			BandEditor eq2 = (BandEditor) ch2.eq;
			assertEquals(true, eq2.getEnabled().getValue());
			assertEquals(0.75f, eq2.bands[1].getGain().getInfo().valueToFraction(eq2.bands[1].getGain().getValue()), 0.01f);
			assertEquals(type, eq2.bands[3].getType().getValue().intValue());
		}
	}
}

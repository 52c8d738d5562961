package blob.autogain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer32.CountingListener;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** Clipping protection on an X32 (MixService's GainControlImpl, switched on by its autoEnabled model as the Gain Assist toggle does, ticked by each meter frame of the connection's codec): over a half-second period and the one before it an input with two samples above -1 dB, or whose smoothed level reaches -4 dB, has its gain lowered by 2 dB, unless Re-Gain's followers have no room left; quiet inputs are left. */
class PeriodicSwitcherTest {

	private static float db(Model<Float> model) {
		BaseScale scale = model.getInfo();
		return scale.fractionToRaw(scale.valueToFraction(model.getValue()));
	}

	@Test
	void clippingAndHotInputsAreTurnedDown() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Track[] channels = x32.console.channels;
			Model<Float>[] gains = new Model[4];
			for (int i = 0; i < 4; i++) gains[i] = x32.console.createSource(channels[i], 0).getCurrent().gain;
			CountingListener frames = (CountingListener) x32.console.getTransport().createCodec();
			x32.onBus(() -> {
				for (Model<Float> gain : gains) {
					BaseScale scale = gain.getInfo();
					gain.setValue(scale.fractionToValue(scale.valueToPosition(0f)), null);
				}
				BaseScale fader = channels[3].mainMix.fader.getInfo();
				channels[3].mainMix.fader.setValue(fader.fractionToValue(1f), null);
				x32.service.dataStore.autoEnabled().setValue(true, null);
				return null;
			});
			x32.settle();
			float[] levels = {0f, -30f, -2f, 0f};
			for (int i = 0; i < 4; i++) channels[i].pre.setValue(levels[i]);

			for (int tick = 0; tick < 25; tick++) {
				frames.notifyListeners();
				if (tick == 1) channels[0].pre.setValue(-30f);
			}
			Thread.sleep(600);
			frames.notifyListeners();
			x32.settle();

			assertEquals(-2f, db(gains[0]), 0.3f);
			assertEquals(0f, db(gains[1]), 0.3f);
			assertEquals(-2f, db(gains[2]), 0.3f);
			assertEquals(0f, db(gains[3]), 0.3f);
		}
	}
}

package blob.autogain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.sends.SendSlot;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** Re-Gain on an X32 (MixService's GainControlImpl, switched on as the Gain Assist toggle switches its cache): a user's input gain change moves the gate and compressor thresholds up by the same dB and the fader, mono level and pre-fader sends down, post-fader sends stay; console echoes (no owner) and switched-off tracks move nothing; bounds() is the gain range the followers leave room for. */
class GainCacheTest {

	private static float db(Model<Float> model) {
		BaseScale scale = model.getInfo();
		return scale.fractionToRaw(scale.valueToFraction(model.getValue()));
	}

	private static void setDb(OfflineConsoles x32, Model<Float> model, float db, Object owner) throws Exception {
		BaseScale scale = model.getInfo();
		x32.onBus(() -> {
			model.setValue(scale.fractionToValue(scale.valueToPosition(db)), owner);
			return null;
		});
		x32.settle();
	}

	@Test
	void gainChangeIsCompensatedDownTheStrip() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			GainControl regain = x32.service.dataStore;
			Track ch1 = x32.console.channels[0];
			Model<Float> gain = x32.console.createSource(ch1, 0).getCurrent().gain;
			Model<Float> gateThr = ch1.getGate().getPan(), compThr = ch1.getDynamics().getPan();
			SendSlot pre = ch1.mainMix.sends[0], post = ch1.mainMix.sends[2];
			setDb(x32, gain, 0, null);
			setDb(x32, gateThr, -40, null);
			setDb(x32, compThr, -20, null);
			setDb(x32, ch1.mainMix.fader, -5, null);
			setDb(x32, ch1.mainMix.monoLevel, -10, null);
			setDb(x32, pre.level, -10, null);
			setDb(x32, post.level, -10, null);
			x32.onBus(() -> {
				post.tap.setValue(post.tap.getInfo().getChoices().length - 1, null);
				regain.cacheEnabled().setValue(true, null);
				return null;
			});
			x32.settle();

			setDb(x32, gain, 6, "user");
			assertEquals(-34f, db(gateThr), 0.3f);
			assertEquals(-14f, db(compThr), 0.3f);
			assertEquals(-11f, db(ch1.mainMix.fader), 0.3f);
			assertEquals(-16f, db(ch1.mainMix.monoLevel), 0.3f);
			assertEquals(-16f, db(pre.level), 0.3f);
			assertEquals(-10f, db(post.level), 0.3f);

			setDb(x32, gain, 0, null);
			assertEquals(-34f, db(gateThr), 0.3f);
			assertEquals(-11f, db(ch1.mainMix.fader), 0.3f);

			setDb(x32, ch1.mainMix.fader, 10, null);
			setDb(x32, compThr, 0, null);
			assertArrayEquals(new float[] {6f, 6f}, regain.getGain(ch1).bounds(), 0.3f);

			x32.onBus(() -> {
				regain.cacheEnabled().setValue(false, null);
				return null;
			});
			setDb(x32, gain, 3, "user");
			assertEquals(0f, db(compThr), 0.3f);
		}
	}
}

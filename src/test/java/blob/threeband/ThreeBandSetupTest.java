package blob.threeband;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The GLD's and iLive's head amps (ThreeBandSetup): on the console's preamp gain scale (wideGain), starting at +5 dB in that scale's own units, and a set of 20 dB reads back as 20 dB. */
class ThreeBandSetupTest {

	@Test
	void headampGainStartsAtFiveDbOnThePreampScale() throws Exception {
		for (Object[] console : new Object[][] {{4, "GLD"}, {17, "iDR-64"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				@SuppressWarnings("unchecked")
				Model<Float> gain = (Model<Float>) (Model<?>) mixer.console.document.findChild("ch.0.headamp.gain").getDefaultBinding();
				BaseScale scale = gain.getInfo();
				assertSame(mixer.console.meters.wideGain, scale, (String) console[1]);
				assertEquals(5f, scale.fractionToRaw(scale.valueToFraction(gain.getValue())), 0.01f, (String) console[1]);
				mixer.onBus(() -> {
					gain.setValue(scale.fractionToValue(scale.valueToPosition(20f)), null);
					return null;
				});
				assertEquals(20f, scale.fractionToRaw(scale.valueToFraction(gain.getValue())), 0.01f, (String) console[1]);
			}
		}
	}
}

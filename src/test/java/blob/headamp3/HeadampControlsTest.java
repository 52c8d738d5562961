package blob.headamp3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The mic head amps' gain of the X32 (HeadampControls) and the XR18 (headamp2.HeadampParams): on the -12..+60 dB head-amp scale, starting at its bottom, and a set of 20 dB reads back as 20 dB. */
class HeadampControlsTest {

	@Test
	void headampGainRunsOnTheHeadampScale() throws Exception {
		for (Object[] console : new Object[][] {{OfflineConsoles.X32, "X32/M32"}, {OfflineConsoles.XAIR, "XR18"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				@SuppressWarnings("unchecked")
				Model<Float> gain = (Model<Float>) (Model<?>) mixer.console.document.findChild("ch.0.headamp.gain").getDefaultBinding();
				BaseScale scale = gain.getInfo();
				assertEquals(-12f, scale.fractionToRaw(scale.valueToFraction(gain.getValue())), 0.01f, (String) console[1]);
				assertEquals(60f, scale.fractionToRaw(1f), 0.01f, (String) console[1]);
				mixer.onBus(() -> {
					gain.setValue(scale.fractionToValue(scale.valueToPosition(20f)), null);
					return null;
				});
				assertEquals(20f, scale.fractionToRaw(scale.valueToFraction(gain.getValue())), 0.01f, (String) console[1]);
			}
		}
	}
}

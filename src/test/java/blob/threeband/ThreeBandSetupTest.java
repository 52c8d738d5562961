package blob.threeband;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The GLD's, iLive's and dLive's head amps (ThreeBandSetup): the default code 34048 on the console's head-amp scale (getDefaultScale) shows +5 dB, and a set of 20 dB reads back as 20 dB. */
class ThreeBandSetupTest {

	@Test
	void headampGainStartsAtFiveDbOnTheHeadampScale() throws Exception {
		for (Object[] console : new Object[][] {{4, "GLD"}, {17, "iDR-64"}, {OfflineConsoles.DLIVE, "dLive"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				@SuppressWarnings("unchecked")
				Model<Float> gain = (Model<Float>) (Model<?>) mixer.console.document.findChild("headamp.0.gain").getDefaultBinding();
				BaseScale scale = gain.getInfo();
				assertSame(mixer.console.meters.getDefaultScale(), scale, (String) console[1]);
				assertEquals(34048f, gain.getValue(), (String) console[1]);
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

package blob.headamp3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel17.ChannelParams;
import blob.inputs.ItemSource;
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

	@Test
	void observedChannelFollowsItsHeadampIndex() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			ItemSource mic = x32.console.createSource(x32.console.channels[0], 0);
			mic.addListener((v, s) -> {});
			x32.onBus(() -> {
				x32.console.channels[0].config.getBinding(ChannelParams.hostIdKey).setValue(5, null);
				return null;
			});
			x32.settle();
			assertSame(x32.console.headamps.get(5), mic.getCurrent());
		}
	}
}

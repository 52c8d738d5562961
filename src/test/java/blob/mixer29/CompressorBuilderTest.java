package blob.mixer29;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The Ui strips' compressor, whose threshold the mixer view's dynamics graph draws its range from. */
class CompressorBuilderTest {

	/** The threshold has the console's threshold scale, -90 to +6 dB. */
	@Test
	void theThresholdHasItsScale() throws Exception {
		try (OfflineConsoles ui = OfflineConsoles.connect(12, "Ui12")) {
			BaseScale thr = ui.console.channels[0].getDynamics().getPan().getInfo();
			assertEquals(-90f, thr.fractionToRaw(0f), 0.01f);
			assertEquals(6f, thr.fractionToRaw(1f), 0.01f);
		}
	}
}

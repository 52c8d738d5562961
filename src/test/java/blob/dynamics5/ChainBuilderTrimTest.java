package blob.dynamics5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** The Wing's channel preamp trim (ChainBuilder), as a Wing connects offline: on its dB trim scale, it starts at 0 dB and a set of 6 dB reads back 6; a PEQ band's gain (EqBandBuilder) is on the EQ gain scale and takes a cut. */
class ChainBuilderTrimTest {

	@Test
	void trimIsSetInDecibels() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			BindingAccessor values = new BindingAccessor();
			Model<?> trim = wing.console.document.findChild("ch.0.preamp.trim").getDefaultBinding();
			assertEquals(0f, (Float) wing.onBus(() -> values.read(trim, "val")), 0.01f);
			assertEquals(6f, (Float) wing.onBus(() -> values.write(trim, "val", 6f)), 0.01f);
		}
	}

	@Test
	void peqBandGainTakesACut() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			BindingAccessor values = new BindingAccessor();
			Model<?> gain = wing.console.document.findChild("ch.0.peq.bands.1.gain").getDefaultBinding();
			assertEquals(-6f, (Float) wing.onBus(() -> values.write(gain, "val", -6f)), 0.01f);
		}
	}
}

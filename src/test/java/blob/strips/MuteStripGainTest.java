package blob.strips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** A Qu-16 channel's own head amp (MuteStrip), as a Qu-16 connects offline: its gain starts at the bottom of its 5..60 dB scale (the stored 0), and a set of 30 dB reads back 30. */
class MuteStripGainTest {

	@Test
	void gainStartsInsideItsScaleAndTakesASet() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			BindingAccessor values = new BindingAccessor();
			Model<?> gain = qu.console.document.findChild("ch.0.headamp.gain").getDefaultBinding();
			assertEquals(5f, (Float) qu.onBus(() -> values.read(gain, "val")), 0.01f);
			assertEquals(30f, (Float) qu.onBus(() -> values.write(gain, "val", 30f)), 0.01f);
		}
	}
}

package blob.mixer20;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** A Qu-16 input's gate (DuckLayout, as a Qu-16 connects offline): its range is the gate's depth in dB, starting at 30 dB, and takes a set. */
class DuckLayoutTest {

	@Test
	void rangeIsTheDepthInDecibels() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			BindingAccessor values = new BindingAccessor();
			Model<?> range = qu.console.document.findChild("ch.0.gate.range").getDefaultBinding();
			assertEquals(30f, (Float) qu.onBus(() -> values.read(range, "val")), 0.01f);
			assertEquals(40f, (Float) qu.onBus(() -> values.write(range, "val", 40f)), 0.01f);
		}
	}
}

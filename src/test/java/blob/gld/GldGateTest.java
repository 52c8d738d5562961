package blob.gld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect7.BaseEffect;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** The GLD strip's gate, as the gate card binds it: its hold (read through getThreshold) has a scale. */
class GldGateTest {

	@Test
	void theGateHoldHasItsScale() throws Exception {
		try (OfflineConsoles gld = OfflineConsoles.connect(4, "GLD")) {
			BaseEffect gate = gld.console.channels[2].getGate();
			assertEquals("Hold", gate.getThreshold().getInfo().getUnit());
		}
	}
}

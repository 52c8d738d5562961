package blob.plot.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect7.BaseEffect;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * The models that a gate card's header (BaseCardView.Header) binds, the threshold and ratio of Ch 1's gate (its hold and
 * release), as the TouchMix's and the Sonicview's own strip builds give them: each has its console's scale or is not built
 * (the TouchMix's scales give no hold); the Sonicview's compressor takes the same release scale.
 */
class GateCardHeaderTest {

	@Test
	void theHeaderBindsModelsWithTheirScales() throws Exception {
		try (OfflineConsoles tm = OfflineConsoles.connect(19, "TouchMix 8")) {
			BaseEffect gate = tm.console.channels[0].getGate();
			assertTrue(gate.getThreshold() == null || gate.getThreshold().getInfo() != null);
			assertEquals("Release", gate.getRatio().getInfo().getUnit());
		}
		try (OfflineConsoles sv = OfflineConsoles.connect(23, "Sonicview 16")) {
			Track ch = sv.console.channels[0];
			assertEquals("Hold", ch.getGate().getThreshold().getInfo().getUnit());
			assertEquals("Release", ch.getGate().getRatio().getInfo().getUnit());
			assertEquals("Release", ch.getDynamics().getRatio().getInfo().getUnit());
		}
	}
}

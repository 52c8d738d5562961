package blob.dynamics6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * A Wing input's gate and compressor (as it connects offline): the gate unit puts its model in the
 * gate slot and leaves the compressor in the dynamics slot, and each unit's model selector reads
 * as its own model (gate 20, compressor 0), which the channel cards pick their views by.
 */
class DynamicsBuilderTest {

	@Test
	void gateAndCompressorKeepTheirSlots() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track input = wing.console.channels[0];
			assertInstanceOf(AccentCompressor.class, input.getGate());
			assertInstanceOf(Compressor.class, input.getDynamics());
			Model<Integer> gate = input.getRawGate().getIntSource();
			assertEquals(20, gate.getInfo().getChoice(gate.getValue()).index);
			Model<Integer> compressor = input.rawDynamics.getIntSource();
			assertEquals(0, compressor.getInfo().getChoice(compressor.getValue()).index);
		}
	}
}

package blob.dynamics6;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A Wing input's compressor (as it connects offline): its Mix and Gain knobs are the unit's models on the dynamics mix and gain paths. */
class ModuleFactoryTest {

	@Test
	void compressorMixAndGainAreOnTheDynamicsPaths() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Compressor comp = (Compressor) wing.console.channels[0].getDynamics();
			Map<String, Model<?>> handlers = wing.console.getController().getHandlers();
			assertSame(handlers.get("ch.1.dyn.mix"), comp.getMix());
			assertSame(handlers.get("ch.1.dyn.gain"), comp.getGain());
			assertFalse(handlers.containsKey("ch.1.dyn.pos"));
		}
	}
}

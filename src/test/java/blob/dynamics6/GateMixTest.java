package blob.dynamics6;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer13.DynamicsSettings;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A Wing input's gate on the LA Leveler (as it connects offline): its Mix knob is the gate mix path's model. */
class GateMixTest {

	@Test
	void laLevelerMixIsOnTheGateMixPath() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track input = wing.console.channels[0];
			Map<String, Model<?>> handlers = wing.console.getController().getHandlers();
			@SuppressWarnings("unchecked")
			Model<String> model = (Model<String>) handlers.get("ch.1.gate.mdl");
			Object mix = wing.onBus(() -> {
				model.setValue("LA", null);
				return ((DynamicsSettings) input.getGate()).getMix();
			});
			assertNotNull(mix);
			assertSame(handlers.get("ch.1.gate.mix"), mix);
		}
	}
}

package blob.effects5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.rack2.Module;
import org.junit.jupiter.api.Test;

/** The Wing's Speaker Processor (picked in FX rack 1, connected offline): its hi-cut runs up to 20 kHz, as a hi-cut does. */
class SpeakerProcessorFxTest {

	@Test
	void hiCutReachesTwentyKilohertz() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			wing.onBus(() -> {
				wing.console.effects.banks[0].modulator.setValue(59, null);
				return null;
			});
			Module<?> fx = wing.console.effects.modules.get(0);
			assertEquals("Speaker Processor", fx.getModuleName());
			assertEquals(20000f, fx.getBinding("hi").getInfo().fractionToValue(1f), 1f);
		}
	}
}

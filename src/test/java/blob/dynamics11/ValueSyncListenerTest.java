package blob.dynamics11;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fj.AvantisConfig;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An Avantis compressor model picked from its list: the pick passes the preset view and reaches the strip's section. */
class ValueSyncListenerTest {

	@Test
	void aPicked16VuGivesItsCardTheCompressorMode() throws Exception {
		try (OfflineConsoles avantis = OfflineConsoles.connect(10, "Avantis")) {
			Track input = avantis.console.channels[((AvantisConfig) avantis.console.model).inputType.start];
			ModeControls dynamics = (ModeControls) input.rawDynamics;
			// A pick writes the list place with the list as its tag: 4 is the 16 VU.
			avantis.onBus(() -> {
				dynamics.getIntSource().setValue(4, this);
				return null;
			});
			// The 16 VU card (fxview/PitchPanel) shows the section's mode as its Mode knob.
			Model<Integer> mode = input.getDynamics().getParallelGroup();
			assertEquals(4, mode.getValue());
			assertEquals("16 VU", mode.getInfo().formatValue(mode.getInfo().valueToFraction(4)));
		}
	}
}

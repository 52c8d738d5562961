package blob.sections4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** A Vi input strip's dynamics mode, which the mixer view's dynamics card reads to choose its processor. */
class ModeSelectorTest {

	/** The mode has the choices of its scale, and its value picks the strip's compressor among them. */
	@Test
	void theModePicksTheCompressor() throws Exception {
		try (OfflineConsoles vi = OfflineConsoles.connect(8, "Vi 1")) {
			Model<Integer> mode = vi.console.channels[0].rawDynamics.getIntSource();
			TextChoice[] choices = mode.getInfo().getChoices();
			assertEquals("Comp", choices[Math.round(mode.getInfo().valueToPosition(mode.getValue()) * (choices.length - 1))].getLabel());
		}
	}
}

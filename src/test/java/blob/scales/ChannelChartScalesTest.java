package blob.scales;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The iLive strips' compressor model, which the mixer view's dynamics card reads to choose its processor. */
class ChannelChartScalesTest {

	/** The model's value picks its type among the choices of its scale: the opto group's types follow the tele group's two. */
	@Test
	void theModelPicksItsCompressorType() throws Exception {
		try (OfflineConsoles ilive = OfflineConsoles.connect(17, "iDR-64")) {
			Model<Integer> model = ilive.console.channels[0].rawDynamics.getIntSource();
			TextChoice[] choices = model.getInfo().getChoices();
			assertEquals("Manual Peak", choices[Math.round(model.getInfo().valueToPosition(0) * (choices.length - 1))].getLabel());
			assertEquals("Auto Opto", choices[Math.round(model.getInfo().valueToPosition(2) * (choices.length - 1))].getLabel());
		}
	}
}

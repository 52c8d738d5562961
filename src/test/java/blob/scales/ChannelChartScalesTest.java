package blob.scales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import blob.choice.TextChoice;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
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

	/** The input limiter's threshold and mode have their scales (the compressor graph draws the threshold as its level band), and mode 1 puts the de-esser in its place. */
	@Test
	void theLimiterGivesItsPlaceToTheDeEsser() throws Exception {
		try (OfflineConsoles ilive = OfflineConsoles.connect(17, "iDR-64")) {
			Track input = ilive.console.channels[0];
			BaseEffect limiter = input.host.getParam(ParamKeys.limiter);
			assertNotNull(limiter.getPan().getInfo());
			Model<Integer> mode = limiter.readParam(ParamKeys.model);
			assertEquals("De-Esser", mode.getInfo().getChoices()[1].getLabel());
			ilive.onBus(() -> {
				mode.setValue(1, null);
				return null;
			});
			BaseEffect deEsser = input.host.getParam(ParamKeys.limiter);
			assertNotSame(limiter, deEsser);
			assertNotNull(deEsser.getPan().getInfo());
		}
	}
}

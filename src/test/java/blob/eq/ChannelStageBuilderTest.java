package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter3.Adapter;
import blob.layout3.ChannelLayout;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.sends.SendGroup;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An input strip's fader (ChannelStageBuilder) and send level (TapSlotBuilder), as the consoles that build them connect offline: on the console's fader level scale, starting at its floor, and taking -50 dB (below the +-12 dB of the input gain). */
class ChannelStageBuilderTest {

	@Test
	void faderAndSendLevelRunOnTheLevelScaleFromItsFloor() throws Exception {
		for (int brand : new int[] {OfflineConsoles.DLIVE, 4}) {
			String model = Adapter.createById(brand).getVisibleMixOutputs().get(0).label;
			try (OfflineConsoles console = OfflineConsoles.connect(brand, model)) {
				SendGroup mix = console.console.channels[((ChannelLayout) console.console.model).inputType.start].mainMix;
				for (Model<Float> level : List.of(mix.fader, mix.sends[0].level)) {
					BaseScale scale = level.getInfo();
					assertSame(console.console.meters.levelScale, scale, model);
					assertEquals(0f, scale.valueToFraction(level.getValue()), model);
					assertEquals(-50f, scale.fractionToRaw(scale.valueToFraction(scale.fractionToValue(scale.valueToPosition(-50f)))), 0.1f, model);
				}
			}
		}
	}
}

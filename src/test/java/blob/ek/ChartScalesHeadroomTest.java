package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.layout3.ChannelLayout;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** An input's main-mix headroom (eq.ChannelStageBuilder, started at 0x25) on the dLive and the Avantis: on the pan scale (ChartScales.createHeadroom), starting at its centre. */
class ChartScalesHeadroomTest {

	@Test
	void headroomStartsAtTheCentreOfThePanScale() throws Exception {
		for (Object[] console : new Object[][] {{OfflineConsoles.DLIVE, "dLive"}, {10, "Avantis"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				Model<Float> headroom = mixer.console.channels[((ChannelLayout) mixer.console.model).inputType.start].mainMix.headroom;
				BaseScale scale = headroom.getInfo();
				assertSame(mixer.console.meters.pan, scale, (String) console[1]);
				assertEquals(0f, scale.fractionToRaw(scale.valueToFraction(headroom.getValue())), 0.01f, (String) console[1]);
			}
		}
	}
}

package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.scale.BaseScale;
import blob.sends.SendGroup;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Ch 1's pan (ChannelStageBuilder, started at 0x25) on the dLive, GLD and Avantis: the main mix's pan on the console's pan scale, starting at its centre, beside the LR switch; a stereo send's pan is the send's (TapSlotBuilder); the Avantis' Preamp Model level is under the level key. */
class ChannelStagePanTest {

	@Test
	void inputPanIsTheMainMixsPan() throws Exception {
		for (Object[] c : new Object[][] {{OfflineConsoles.DLIVE, "dLive"}, {4, "GLD"}, {10, "Avantis"}}) {
			String name = (String) c[1];
			try (OfflineConsoles desk = OfflineConsoles.connect((Integer) c[0], name)) {
				SendGroup mix = desk.console.channels[0].mainMix;
				BaseScale scale = mix.pan.getInfo();
				assertSame(desk.console.meters.pan, scale, name);
				assertEquals(0f, scale.fractionToRaw(scale.valueToFraction(mix.pan.getValue())), 0.01f, name);
				assertSame(mix.pan, desk.console.document.findChild("ch.0.mix.pan").getDefaultBinding(), name);
				assertSame(mix.getStereo(), desk.console.document.findChild("ch.0.mix.stOn").getDefaultBinding(), name);
				assertNull(desk.console.document.findChild("ch.0.mix.headroom"), name);
				assertTrue(Arrays.stream(mix.sends).anyMatch(s -> s.pan != null && s.pan.getInfo() == scale), name);
				if (name.equals("Avantis")) {
					assertSame(desk.console.meters.getScale("preampTubeStage"),
							desk.console.channels[0].host.getChild("preModel").getBinding(ParamKeys.level).getInfo());
				}
			}
		}
	}
}

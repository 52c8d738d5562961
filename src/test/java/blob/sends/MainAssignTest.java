package blob.sends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/**
 * The LR output of Ch 1's main mix (SendGroup.createDevices, as the Main tab shows it) is the
 * channel's main assign in each console's own offline build: the dLive's send to its main, the Qu-16's
 * LR assign, the Si's and the DM3's stereo assign, the TouchMix's "Assign"; that path is shown (the
 * web API exposes it), switching it off switches it off, and Ch 2's stays on.
 */
class MainAssignTest {

	@Test
	void lrOutputIsTheChannelsMainAssign() throws Exception {
		Object[][] consoles = {
				{OfflineConsoles.DLIVE, "dLive", "mix.sends.33.on"},
				{OfflineConsoles.QU, "Qu-16", "mix.stOn"},
				{OfflineConsoles.SI, "Si Performer", "mix.stOn"},
				{14, "DM3", "mix.stOn"}, // the DM3's brand id
				{19, "TouchMix 8", "mix.stOn"}, // the TouchMix's brand id
		};
		for (Object[] c : consoles) {
			try (OfflineConsoles desk = OfflineConsoles.connect((Integer) c[0], (String) c[1])) {
				SendOutput lr = desk.console.channels[0].mainMix.createDevices()[0];
				assertEquals("LR", lr.getLabel(), (String) c[1]);
				lr.on.setValue(false, null);
				Model<?> assign = desk.console.document.findChild("ch.0." + c[2]).getDefaultBinding();
				assertTrue(desk.console.document.findChild("ch.0." + c[2]).getProperties().isVisible(), (String) c[1]);
				assertEquals(false, assign.getValue(), (String) c[1]);
				assertEquals(true, desk.console.document.findChild("ch.1." + c[2]).getDefaultBinding().getValue(), (String) c[1]);
			}
		}
	}
}

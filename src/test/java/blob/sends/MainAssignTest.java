package blob.sends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/**
 * The LR output of Ch 1's main mix (SendGroup.createDevices, as the Main tab shows it) is the
 * channel's main assign in each console's own offline build: the dLive's stereo (LR) switch, the Qu-16's
 * LR assign, the Si's and the DM3's stereo assign, the TouchMix's "Assign", the CQ's, SQ's and
 * Sonicview's main switch; that path is shown (the web API exposes it), switching it on and off
 * switches it, and Ch 2's stays as it was.
 */
class MainAssignTest {

	@Test
	void lrOutputIsTheChannelsMainAssign() throws Exception {
		Object[][] consoles = {
				{OfflineConsoles.DLIVE, "dLive", "mix.stOn"},
				{OfflineConsoles.QU, "Qu-16", "mix.stOn"},
				{OfflineConsoles.SI, "Si Performer", "mix.stOn"},
				{14, "DM3", "mix.stOn"}, // the DM3's brand id
				{19, "TouchMix 8", "mix.stOn"}, // the TouchMix's brand id
				{16, "CQ-20", "mix.stOn"}, // the CQ's brand id
				{28, "SQ-5", "mix.stOn"}, // the SQ's brand id
				{23, "Sonicview 16", "mix.stOn"}, // the Sonicview's brand id
		};
		for (Object[] c : consoles) {
			try (OfflineConsoles desk = OfflineConsoles.connect((Integer) c[0], (String) c[1])) {
				SendOutput lr = desk.console.channels[0].mainMix.createDevices()[0];
				assertEquals("LR", lr.getLabel(), (String) c[1]);
				Model<?> other = desk.console.document.findChild("ch.1." + c[2]).getDefaultBinding();
				Object otherValue = other.getValue();
				Model<?> assign = desk.console.document.findChild("ch.0." + c[2]).getDefaultBinding();
				assertTrue(desk.console.document.findChild("ch.0." + c[2]).getProperties().isVisible(), (String) c[1]);
				lr.on.setValue(true, null);
				assertEquals(true, assign.getValue(), (String) c[1]);
				lr.on.setValue(false, null);
				assertEquals(false, assign.getValue(), (String) c[1]);
				assertEquals(otherValue, other.getValue(), (String) c[1]);
			}
		}
	}
}

package blob.panels2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer31.AbstractMixer;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** The ASSIGNMENT tab is a channel's where other channels route to it (a bus) or a DCA, not an input's. */
class PanelTypeTest {

	@Test
	void assignmentTabOnBusesAndDcasOnly() throws Exception {
		PanelType.FeatureCheck assignment = PanelType.assignment().feature;
		for (Object[] console : new Object[][] {{OfflineConsoles.X32, "X32/M32"}, {OfflineConsoles.XAIR, "XR18"}}) {
			try (OfflineConsoles offline = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				AbstractMixer model = offline.console.model;
				Track[] tracks = offline.console.channels;
				assertFalse(assignment.hasFeature(tracks[model.inputType.start]), console[1] + " input");
				assertTrue(assignment.hasFeature(tracks[model.mixType.start]), console[1] + " mix bus");
				assertTrue(assignment.hasFeature(tracks[model.dcaType.start]), console[1] + " DCA");
			}
		}
	}
}

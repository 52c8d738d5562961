package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** The fader sum of percent.KnobPanel: a track in no DCA group shows its own level. */
class SumValueTest {

	@Test
	void trackWithoutGroupsShowsItsOwnLevel() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Track track = null;
			for (Track t : x32.console.channels) {
				if (t.groups == null && t.mainMix != null && t.mainMix.fader != null) {
					track = t;
					break;
				}
			}
			Model<Float> fader = track.mainMix.fader;
			assertEquals(fader.getValue(), (Float) new SumValue(fader, track, x32.console).getValue(), 1e-6f);
		}
	}
}

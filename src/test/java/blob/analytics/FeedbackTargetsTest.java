package blob.analytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Feedback detection's targets (FeedbackPage, behind its pro check: the Target list holds the
 * channels whose Track.getEffectFor gives a GEQ, and a chosen target shows the Detection toggle
 * when that EQ is of the graphic EQ's processing type, 5): on an offline dLive every listed
 * target offers Detection.
 */
class FeedbackTargetsTest {

	@Test
	void everyGeqTargetOffersDetection() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			MixerBase<?> console = dlive.console;
			List<Track> targets = console.filterChannels(track -> track.getEffectFor(console) != null);
			assertFalse(targets.isEmpty());
			for (Track target : targets) {
				assertEquals(5, target.getEffectFor(console).getChannelCount(), target.toString());
			}
		}
	}
}

package blob.sendname;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer13.DynamicsSettings;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.IdentityHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An Si Performer's name and processing addresses (SendNameIndex, the naming formatter basesession.BaseSession gives its strips, connected offline): names per block, the mains on every second address, and each strip's processing object from 66 + DCAs/2 in channel order. */
class SendNameIndexTest {

	@Test
	void namesAndProcessingObjectsFollowThePerformerLayout() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Performer")) {
			Map<Model<?>, String> keys = new IdentityHashMap<>();
			si.console.getController().getHandlers().forEach((path, model) -> keys.put(model, path));
			Track[] tracks = si.console.channels;
			String[][] expected = {
				{"0", "CH 01", "62/1", "70"}, {"63", "CH 64", "62/64", "133"}, {"64", "ST 01", "62/65", "134"},
				{"72", "Mix 01", "63/1", "142"}, {"85", "Mix 14", "63/14", "155"}, {"86", "Mtx 01", "63/15", "156"},
				{"90", "LR", "64/1", "160"}, {"91", "Mono", "64/3", "161"}};
			for (String[] e : expected) {
				Track track = tracks[Integer.parseInt(e[0])];
				String attack = keys.get(((DynamicsSettings) track.getDynamics()).attack);
				assertEquals(e[1] + " " + e[2] + " " + e[3],
						track.getName().getValueOrDefault() + " " + keys.get(track.getName().source) + " " + attack.substring(0, attack.indexOf('/')));
			}
		}
	}
}

package blob.routing20;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer14.Channel;
import blob.mixservice.OfflineConsoles;
import blob.routing17.Routable;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The rows of the X32's Input Matrix, as InputRoutingList.buildRoutes picks them on a console
 * connected offline: every route with a target (its source index; the X32 has no signal-group
 * index) of the 32 inputs and 8 aux ins, headed by the channel's shown name.
 */
class InputRoutingPanelTest {

	@Test
	void everyRoutedInputHasARow() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			List<String> rows = x32.onBus(() -> {
				List<String> names = new ArrayList<>();
				for (Channel group : x32.console.model.allChannels()) {
					for (Track track : x32.console.channelsInBlock(group)) {
						if (!track.isRoutable() || track.config.sources.length == 0) {
							continue;
						}
						for (Routable route : track.config.sources[0].getGroups()) {
							if (route.getPrimaryIndex() != null) {
								names.add((String) track.getName().toAdapter().getValue());
							}
						}
					}
				}
				return names;
			});
			assertEquals(40, rows.size());
			assertEquals("Ch 01", rows.get(0));
			assertEquals("Aux 08", rows.get(39));
		}
	}
}

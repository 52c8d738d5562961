package blob.routing17;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The groups a stereo route's source picker offers (alternate): the visible ones. A Wing channel
 * (stereo) is offered the console's source groups, Local with its eight ports among them; a hidden
 * group is left out.
 */
class TrackListTest {

	@Test
	void stereoRoutePicksFromTheVisibleGroups() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			Track channel = wing.console.channels[0];
			TrackList<Item> routes = wing.onBus(() -> wing.console.createRouteFor(channel, -1).currentRoutes());
			TrackList<Item> offered = routes.alternate();
			assertEquals(true, channel.route.stereo);
			assertEquals(routes.size(), offered.size());
			assertEquals(8, offered.findById(1).children.size());
		}
		TrackList<Item> groups = new TrackList<>();
		groups.add(new blob.routing17.Track<>("Local", 1));
		groups.add(new blob.routing17.Track<>("Hidden", 2));
		groups.get(1).hidden = true;
		assertEquals(List.of(groups.get(0)), groups.alternate());
	}
}

package blob.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config5.UserSettings;
import blob.mixservice.OfflineConsoles;
import blob.track.Router;
import blob.track.Track;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** Channel switching that follows the layers (track.Router over the session's SelectionTracker, on an XR18 connected offline with its default layers): the next or previous track steps through the layer's items, skips disabled layers and tracks, wraps from the last layer to the first, and without the setting steps through the tracks in order. */
class SelectionTrackerTest {

	@Test
	void switchingFollowsTheEnabledLayers() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			LayerManager2 layers = (LayerManager2) xr.service.session;
			Track[] tracks = xr.console.channels;
			Router router = new Router(xr.service, new Router.Owner() {});
			xr.onBus(() -> {
				layers.getLayers().get(1).getState().enabled = false; // channels 9-16
				tracks[16].enabled = false; // the aux return, alone on layer 2
				return null;
			});
			assertEquals(8, xr.onBus(() -> router.nextTrack(7)).route.index);

			Field follow = UserSettings.class.getDeclaredField("useLayersForChannelSwitching"); // the "Follow Layers" toggle
			follow.setAccessible(true);
			follow.set(xr.service.platform.userAppSettings, true);
			assertEquals(17, xr.onBus(() -> router.nextTrack(7)).route.index);
			assertEquals(7, xr.onBus(() -> router.previousTrack(17)).route.index);
			assertEquals(1, xr.onBus(() -> router.nextTrack(0)).route.index);
			assertEquals(0, xr.onBus(() -> router.nextTrack(35)).route.index);
			assertEquals(35, xr.onBus(() -> router.previousTrack(0)).route.index);
		}
	}
}

package blob.routing17;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** The source groups built from a TF's ports (its routing is off): a stereo input picked by its group and index is found as itself, not as an input. */
class ConsoleRouterTest {

	@Test
	void stereoInputIsFoundInItsOwnGroup() throws Exception {
		try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
			TrackList<Item> groups = ConsoleRouter.AbstractConsoleRouter.buildRouteGroups(tf.console);
			Track<Item> stereoIn = groups.get(groups.size() - 1);
			Item picked = stereoIn.children.get(2); // as the RF devices' source picker stores it: group id, then index
			assertSame(picked, groups.findInGroup(picked.index, stereoIn.id).item);
		}
	}
}

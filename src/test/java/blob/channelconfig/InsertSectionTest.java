package blob.channelconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** An XR18's send rows in the remote API's tree: a send to an odd bus (whose link is InsertSection.NO_LINK) has its level and no pan, as its bus is never linked. */
class InsertSectionTest {

	@Test
	void sendToTheOddBusOfAPairHasALevelButNoPan() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			assertEquals(false, xr.console.channels[22].link.enabled.getValue());
			RootNode root = new RootNode(xr.service.bus);
			xr.onBus(() -> {
				new TrackBuilder(xr.console, xr.service.getConnection(), root).build();
				return null;
			});
			assertNotNull(root.findChild("ch.0.levelData.1.level"));
			assertNull(root.findChild("ch.0.levelData.1.pan"));
		}
	}
}

package blob.cqmodel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** A CQ-20's headamps in the remote API's tree (built as sync2.ConnectionManager builds it): an input's headamp node is its strip's preamp trim, without +48V or pad (the paths give none). */
class CqModelTest {

	@Test
	void headampOfAnInputIsItsPreampTrim() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			RootNode root = new RootNode(cq.service.bus);
			cq.onBus(() -> {
				new TrackBuilder(cq.console, cq.service.getConnection(), root).build();
				return null;
			});
			assertNotNull(root.findChild("ch.0.headamp"));
			assertNotNull(root.findChild("ch.0.headamp.gain"));
			assertNull(root.findChild("ch.0.headamp.phantom"));
		}
	}
}

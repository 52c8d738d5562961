package blob.threeband;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** An XR18's headamps in the remote API's tree (built as sync2.ConnectionManager builds it): an input channel shows its headamp's gain; the aux return, whose selected source is the placeholder with no index, shows the empty input. */
class LookupProcessorTest {

	@Test
	void headampOfAChannelWithoutAnInputSourceIsTheEmptyInput() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			RootNode root = new RootNode(xr.service.bus);
			xr.onBus(() -> {
				new TrackBuilder(xr.console, xr.service.getConnection(), root).build();
				return null;
			});
			assertNotNull(root.findChild("ch.0.headamp.gain"));
			assertNotNull(root.findChild("ch.16.headamp"));
			assertNull(root.findChild("ch.16.headamp.gain"));
		}
	}
}

package blob.channel6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The X32 input strip's main mix has its pan (ChannelStrip.createExtra, capability 8), and a set reads back. */
class ChannelStripPanTest {

	@Test
	void anInputStripHasItsPan() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Model<Float> pan = x32.console.channels[0].mainMix.pan;
			assertNotNull(pan);
			x32.onBus(() -> { pan.setValue(0.25f, null); return null; });
			assertEquals(0.25f, pan.getValue(), 0.01f);
		}
	}
}

package blob.channelconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An XR18's input channel has its polarity invert (feature 6) on its own "/preamp/invert" path; an aux return has none. */
class ReturnSectionTest {

	@Test
	void inputChannelsInvertOnTheirPreampPath() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			Track[] tracks = xr.console.channels;
			assertEquals("/ch/01/preamp/invert", tracks[0].preamp.invert.getLabel());
			assertEquals("/ch/16/preamp/invert", tracks[15].preamp.invert.getLabel());
			assertNull(tracks[16].preamp.invert);
		}
	}
}

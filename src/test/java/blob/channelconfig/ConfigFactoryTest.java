package blob.channelconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An XR18's input channels start on their own inputs, as the console's start scene: channel i on source i (In i+1); their two sources are captioned "A/D" and "Ret". */
class ConfigFactoryTest {

	@Test
	void eachInputChannelStartsOnItsOwnInput() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			Track[] tracks = xr.console.channels;
			for (int i : new int[] {0, 1, 15}) {
				assertEquals(i, tracks[i].config.sources[0].getFirstGroup().getPrimaryIndex().getValue());
			}
		}
	}

	@Test
	void bothSourcesOfAnInputChannelAreCaptioned() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			Track ch1 = xr.console.channels[0];
			assertEquals("A/D", ch1.config.sources[0].name);
			assertEquals("Ret", ch1.config.sources[1].name);
		}
	}
}

package blob.mixer13;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Sonicview strip's group switches (channel11.ChannelStrip passes its mute group, then its DCA paths): the mute group switches sit on the mute group paths. */
class GroupSetBuilderTest {

	@Test
	void muteGroupSwitchesTakeTheMuteGroupPaths() throws Exception {
		try (OfflineConsoles sv = OfflineConsoles.connect(23, "Sonicview 16")) {
			Track ch1 = sv.console.channels[0];
			assertEquals("sonicview/channel/input/1/mute_group/1", ch1.groups.getMuteSources()[0].getLabel());
		}
	}
}

package blob.channel17;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixer13.ParamKeys;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An X32 strip's icon 1, the console's empty icon, is no icon, so its name bar shows the default name. */
class ChannelParamsTest {

	@Test
	void emptyIconIsNoIcon() throws Exception {
		try (OfflineConsoles offline = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			Track ch1 = offline.console.channels[0];
			assertNull(ch1.config.icon.getValue());
			assertEquals("Ch 01", ch1.config.nameValue.getValueOrDefault());
			ch1.config.readParam(ParamKeys.ChannelParams.icon).setValue(5, null);
			assertEquals("wing_ch_0005", ch1.config.icon.getValue());
			// no icon picked is stored as the empty icon
			ch1.config.icon.setValue(null, null);
			assertNull(ch1.config.icon.getValue());
			assertEquals(Integer.valueOf(1), ch1.config.readParam(ParamKeys.ChannelParams.icon).getValue());
		}
	}
}

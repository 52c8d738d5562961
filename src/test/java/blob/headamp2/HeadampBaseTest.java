package blob.headamp2;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channelconfig.ReturnSection;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** An XR18 channel's return source (the Config tab's "Ret" column) has no headamp: its gain is the channel's return trim; its input source keeps its headamp gain. */
class HeadampBaseTest {

	@Test
	void theReturnSourcesGainIsTheReturnTrim() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			Track ch1 = xr.console.channels[0];
			Model<Float> retTrim = ch1.preamp.getBinding(ReturnSection.RETURN_TRIM);
			assertNotNull(retTrim);
			assertSame(retTrim, xr.onBus(() -> xr.console.createSource(ch1, 2).getCurrent().gain));
			assertSame(xr.console.document.findChild("ch.0.headamp.gain").getDefaultBinding(),
					xr.onBus(() -> xr.console.createSource(ch1, 1).getCurrent().gain));
		}
	}
}

package blob.mixer22;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import blob.mixservice.OfflineConsoles;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The X Air layout's routes, whose targets are the mixes that the mix lists offer after the master. */
class XAirMixerTest {

	/** The mix list (the master, then the routed slots, as Copy / Reset Mix lists them) names the main once. */
	@Test
	void theMainIsListedOnceAsTheMaster() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			List<String> names = new ArrayList<>();
			for (Holder<String> label : xr.console.getLabels()) {
				names.add(label.index + " " + label.get());
			}
			assertEquals("[-1 Main 1, 0 Mix 1, 1 Mix 2, 2 Mix 3, 3 Mix 4, 4 Mix 5, 5 Mix 6, 6 FxSnd 1, 7 FxSnd 2, 8 FxSnd 3,"
					+ " 9 FxSnd 4]", names.toString());
		}
	}
}

package blob.mixer22;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The X Air strips' colours, which the mixer view's channel buttons show by the colour's number. */
class XAirColorsTest {

	/** A channel's colour number is found in the console's palette (7 is white). */
	@Test
	void aColourNumberIsItsPaletteEntry() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			Model<Integer> color = xr.console.channels[0].config.color;
			assertEquals("White", color.getInfo().valueAt(7).getLabel());
			assertEquals("Blue", color.getInfo().valueAt(4).getLabel());
		}
	}
}

package blob.params9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The HD96's strip colours, which the console stores as RGB without alpha. */
class ColorParamTest {

	/** A stored RGB finds its opaque palette entry, as the mixer view's channel buttons read it. */
	@Test
	void aStoredRgbIsItsPaletteEntry() throws Exception {
		try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
			Model<Integer> color = hd.console.channels[0].config.color;
			assertEquals("Black", color.getInfo().valueAt(0x000000).getLabel());
			assertEquals("Red", color.getInfo().valueAt(0xff0000).getLabel());
		}
	}
}

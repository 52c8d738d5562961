package blob.slparams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer31.MixerColor;
import blob.mixservice.OfflineConsoles;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The StudioLive strips' colours, which the console stores as any RGB. */
class ColorMapParamTest {

	/** A stored colour finds the nearest palette entry, as the mixer view's channel buttons read it. */
	@Test
	void aStoredColourIsItsNearestPaletteEntry() throws Exception {
		try (OfflineConsoles sl = OfflineConsoles.connect(18, "StudioLive 16")) {
			BaseScale colors = sl.console.channels[0].config.color.getInfo();
			MixerColor red = (MixerColor) colors.getChoices()[1];
			assertEquals("Red", colors.valueAt(red.color).getLabel());
			assertEquals("Red", colors.valueAt(red.color ^ 0x010101).getLabel());
		}
	}
}

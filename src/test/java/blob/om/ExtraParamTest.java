package blob.om;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The compressor ratio (1:1 to 20:1): its top shows as an infinite ratio with one ":1", as every other position shows one. */
class ExtraParamTest {

	@Test
	void topShowsOneRatioSuffix() {
		ExtraParam ratio = new ExtraParam(); // ChannelConfig.createCompRatio
		assertEquals("1.0:1", ratio.formatValue(0f));
		assertEquals("10.5:1", ratio.formatValue(0.5f));
		assertEquals("\u221e:1", ratio.formatValue(1f));
		assertEquals("\u221e", ratio.formatNumber(1f));
	}
}

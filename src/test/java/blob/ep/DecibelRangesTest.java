package blob.ep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Linear gain and dB both ways, as the limiter's reduction meter (dynamics8.DbTable) and the crossfade (model4.CrossfadeValue) use them: no gain reads as the -400 dB floor, never as a log of zero. */
class DecibelRangesTest {

	@Test
	void gainFactorsAndDecibelsConvertBothWays() {
		assertEquals(-6.0206f, DecibelRanges.toDecibels(0.5f), 1e-4f);
		assertEquals(0.5f, DecibelRanges.fromDecibels(-6.0206f), 1e-5f);
		assertEquals(-400f, DecibelRanges.toDecibels(0f));
	}
}

package blob.dm7dynamics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The meter byte's scale as dm7.Dm7Parser reads it: a -128 dB floor, -24 dB at 95, then 0.2 dB steps, rising with every byte. */
class MeterScaleTest {

	@Test
	void meterBytesReadAsRisingDecibels() {
		assertEquals(-128f, MeterScale.indexToDb(0));
		assertEquals(-24f, MeterScale.indexToDb(95), 1e-4f);
		assertEquals(-23f, MeterScale.indexToDb(100), 1e-4f);
		assertEquals(-38.216f, MeterScale.indexToDb(50), 1e-3f);
		for (int i = 1; i < 256; i++) {
			assertTrue(MeterScale.indexToDb(i) > MeterScale.indexToDb(i - 1), "byte " + i);
		}
		assertEquals(-5f, MeterScale.lowIndexToDb(125), 1e-6f);
		assertEquals(-18f, MeterScale.lowIndexToDb(55), 1e-6f);
		assertEquals(-9f, MeterScale.lowIndexToDb(100), 1e-6f);
	}
}

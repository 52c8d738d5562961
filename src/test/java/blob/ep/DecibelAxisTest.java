package blob.ep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The level fader law: dB to fader position over four buckets, finest near the top, and back. */
class DecibelAxisTest {

	@Test
	void levelsMapToFaderPositionsAndBack() {
		DecibelAxis axis = new DecibelAxis(10);

		assertEquals(0f, axis.valueToPosition(-120f));
		assertEquals(0.0625f, axis.valueToPosition(-60f));
		assertEquals(0.375f, axis.valueToPosition(-20f));
		assertEquals(0.75f, axis.valueToPosition(0f));
		assertEquals(1f, axis.valueToPosition(10f));

		assertEquals(-60f, axis.fractionToRaw(0.0625f), 1e-4f);
		assertEquals(-20f, axis.fractionToRaw(0.375f), 1e-4f);
		assertEquals(0f, axis.fractionToRaw(0.75f), 1e-4f);
		assertEquals(10f, axis.fractionToRaw(1f), 1e-4f);
		assertEquals("-\u221E", axis.formatNumber(0f));
	}
}

package blob.params9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The transient gate's knobs as effects4.TransientGate builds them: equal travel per segment between the points, the last point repeated as the end. */
class PiecewiseParamTest {

	@Test
	void eachSegmentTakesAnEqualShareOfTheTravel() {
		PiecewiseParam range = new PiecewiseParam(new float[] {-100, -30, -10, 0, 0}, " dB", 1, "Range", 0.5f);
		assertEquals(-20f, range.fractionToRaw(0.5f), 1e-4f);
		assertEquals(0.5f, range.valueToPosition(-20f), 1e-6f);
		assertEquals(0f, range.fractionToRaw(1f));
		assertEquals("-20.0 dB", range.formatValue(0.5f));

		PiecewiseParam attack = new PiecewiseParam(new float[] {0.00002f, 0.001f, 0.006f, 0.02f, 0.02f}, " s", 0, "Attack", 0.5f);
		assertEquals("3.50 ms", attack.formatValue(0.5f));
	}
}

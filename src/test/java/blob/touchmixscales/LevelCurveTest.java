package blob.touchmixscales;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The TouchMix fader curve (touchmixscales.ParamTable's level scale): a gain value is bent by its power curve onto the -55..+12 dB buckets and back. */
class LevelCurveTest {

	@Test
	void gainValuesSitOnTheDecibelScaleAndComeBack() {
		LevelCurve curve = new LevelCurve();
		assertEquals("+12.0", curve.formatValue(curve.valueToFraction(1f))); // javadoc: value 1 gives 12.01 dB, the top
		float unity = (float) Math.pow(55.03 / 67.04, 1 / 0.69);
		assertEquals(0.7093f, curve.valueToFraction(unity), 1e-3f); // 875 + 10/22 of 1000 steps out of 1875
		assertEquals("0.0", curve.formatValue(curve.valueToFraction(unity)));
		assertEquals(0.23982f, curve.fractionToValue(0.2f), 2e-5f); // the -30 dB bucket edge
		assertEquals(0.2f, curve.valueToFraction(curve.fractionToValue(0.2f)), 1e-4f);
	}
}

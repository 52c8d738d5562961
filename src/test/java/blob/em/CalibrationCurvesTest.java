package blob.em;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The calibration curves, with slparams.ParameterSet's coefficients: the cubic ratio piece runs from 1:1 to 2:1, the quartic one from 5:1 to 20:1, and the gate attack reaches 500 ms. */
class CalibrationCurvesTest {

	@Test
	void curvesReachTheirRangeEnds() {
		Curve low = new CubicCurve(1.9433527135, 0.75615183769, 0.93434577838, 0.9996182449);
		Curve high = new QuarticCurve(53100.265197, -189553.7535, 253869.70306, -151143.91332, 33747.630653);
		assertEquals(1f, low.evaluate(0), 0.01f);
		assertEquals(2f, low.evaluate(0.53f), 0.01f);
		assertEquals(5f, high.evaluate(0.842f), 0.06f);
		assertEquals(20f, high.evaluate(1), 0.1f);

		assertEquals(500f, new ExponentialCurve().evaluate(1), 0.1f);
		assertEquals(4.997f, new ExponentialCurve().evaluate(0.5f), 0.001f); // the knob's start position
	}
}

package blob.em;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The calibration curves, with the slider parameter set's coefficients: ratio pieces meet at 2:1 and 5:1, and Q, release and gate attack reach their range ends. */
class CalibrationCurvesTest {

	@Test
	void curvesMeetAtTheJoinsAndReachTheRangeEnds() {
		Curve low = new CubicCurve(1.9433527135, 0.75615183769, 0.93434577838, 0.9996182449);
		Curve mid = new CubicCurve(78.867349808, -136.6650283, 83.772715584, -15.753501915);
		Curve high = new QuarticCurve(53100.265197, -189553.7535, 253869.70306, -151143.91332, 33747.630653);
		assertEquals(1f, low.evaluate(0), 0.01f);
		assertEquals(2f, low.evaluate(0.53f), 0.01f);
		assertEquals(2f, mid.evaluate(0.53f), 0.01f);
		assertEquals(5f, mid.evaluate(0.842f), 0.06f);
		assertEquals(5f, high.evaluate(0.842f), 0.06f);
		assertEquals(20f, high.evaluate(1), 0.1f);

		Curve q = new QuarticCurve(16.110466776, -9.5980608095, 3.9712881749, -0.59372677558, 0.10773134147);
		assertEquals(0.1f, q.evaluate(0), 0.01f);
		assertEquals(10f, q.evaluate(1), 0.01f);
		Curve release = new CubicCurve(-510.56089679, 2050.4869982, 413.60483029, 41.751551139);
		assertEquals(2000f, release.evaluate(1), 5f);
		assertEquals(500f, new ExponentialCurve().evaluate(1), 0.1f);
	}
}

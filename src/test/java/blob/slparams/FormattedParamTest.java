package blob.slparams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.em.CubicCurve;
import blob.em.QuarticCurve;
import org.junit.jupiter.api.Test;

/** Knobs of slparams.ParameterSet that follow a fitted curve: the shown value at a knob position, and the position of a typed value found back on the curve. */
class FormattedParamTest {

	@Test
	void qKnobShowsItsCurveAndFindsATypedValue() {
		FormattedParam q = new FormattedParam(new QuarticCurve(16.110466776, -9.5980608095, 3.9712881749, -0.59372677558, 0.10773134147), "", 1, "Q"); // createQValue
		assertEquals("0.6 2.9 10.0", q.formatValue(0.5f) + " " + q.formatValue(0.75f) + " " + q.formatValue(1f));
		assertEquals(0.75f, q.valueToPosition(2.9445563f), 1e-4f);
	}

	@Test
	void millisecondsShowAsElapsedTime() {
		FormattedParam release = new FormattedParam(new CubicCurve(-510.56089679, 2050.4869982, 413.60483029, 41.751551139), " ms", 2, "Release"); // createGateRelease
		assertEquals("41.8 ms, 697 ms, 2.00 s", release.formatValue(0f) + ", " + release.formatValue(0.5f) + ", " + release.formatValue(1f));
	}
}

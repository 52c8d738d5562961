package blob.adv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import org.junit.jupiter.api.Test;

/** A knob's mouse wheel (aec.ValueWidget.onScroll): each notch moves one scale step, at least 2.5% of the travel, snapped to the step and kept within 0..1. */
class MeterCurveTest {

	@Test
	void wheelNotchesMoveTheKnobByItsStep() {
		NumericScale whole = new NumericScale(0f, 10f, 1f); // step 0.1
		assertEquals(0.3f, MeterCurve.toLevel(1f, 0.43f, whole), 1e-6f); // down one unit, snapped

		NumericScale fine = new NumericScale(0f, 100f, 0.5f); // step 0.005
		assertEquals(0.475f, MeterCurve.toLevel(1f, 0.5f, fine), 1e-6f);
		assertEquals(1f, MeterCurve.toLevel(-1f, 0.99f, fine));
		assertEquals(0f, MeterCurve.toLevel(3f, 0.05f, fine));
	}
}

package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Table knobs: a value list (od.OptionFactory.createFloatChoice) sends the entry itself, the knee (dynamics.params.ParamSet's "eKne") sends the entry's index; both show the entry. */
class TableScaleTest {

	@Test
	void knobStepsThroughTheTable() {
		TableScale times = new TableScale(new float[] {0.5f, 1f, 2f, 4f, 8f}, "", "Time");
		assertEquals(2f, times.fractionToValue(0.5f));
		assertEquals(4f, times.fractionToValue(0.7f)); // the nearest step
		assertEquals(0.75f, times.valueToFraction(4f));
		assertEquals("8.0", times.formatValue(1.3f));

		TableScale knee = new TableScale.ClampedTableScale(new float[] {0, 0.1f, 0.2f}, "", "Knee");
		assertEquals(2f, knee.fractionToValue(1f));
		assertEquals(0.5f, knee.valueToFraction(1f));
		assertEquals("0.1", knee.formatValue(knee.valueToFraction(1f)));
	}
}

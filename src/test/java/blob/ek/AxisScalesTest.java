package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dynamics3.RatioTable;
import org.junit.jupiter.api.Test;

/** The compressor's knobs, built as dynamics6.Compressor2 builds them: a linear threshold in half-dB steps, a log attack time, and the ratio's table of steps. */
class AxisScalesTest {

	@Test
	void knobPositionsMapToValuesAndReadouts() {
		LinearAxis threshold = new LinearAxis(-50.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f);
		assertEquals(0.6f, threshold.valueToFraction(-20f), 1e-6f);
		assertEquals("-19.5 dB|0.0 dB", threshold.formatValue(0.6132f) + "|" + threshold.formatValue(1.2f));

		LabeledAxis attack = new LabeledAxis(0.4f, 150.0f, 65.0f, " ms", 1, "Attack", 0.5f);
		assertEquals(7.746f, attack.fractionToValue(0.5f), 1e-3f);
		assertEquals(0.5f, attack.valueToFraction(7.746f), 1e-4f);
		assertEquals(0f, attack.valueToFraction(0f));
		assertEquals("7.75 ms", attack.formatValue(0.5f));
	}

	@Test
	void aRatioValueSitsOnTheKnobAtItsNearestStep() {
		RatioAxis ratio = new RatioTable(); // 41 ratios from 1:1 to 1000:1
		assertEquals(24 / 40f, ratio.valueToPosition(4f), 1e-6f);
		assertEquals(23 / 40f, ratio.valueToPosition(3.62f), 1e-6f);
		assertEquals(20f, ratio.fractionToRaw(ratio.valueToPosition(20f)));
	}
}

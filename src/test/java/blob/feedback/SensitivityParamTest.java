package blob.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The feedback page's LED bar edits the smoother's rate over 0.5..8 with this scale. */
class SensitivityParamTest {

	@Test
	void barPositionMapsOntoTheRateRange() {
		SensitivityParam sensitivity = new SensitivityParam();
		assertEquals(4.25f, sensitivity.fractionToValue(0.5f), 1e-6f);
		assertEquals(0.2f, sensitivity.valueToFraction(2f), 1e-6f);
		assertEquals("0.5 4.3 8.0", sensitivity.formatValue(0f) + " " + sensitivity.formatValue(0.5f) + " " + sensitivity.formatValue(1f));
	}
}

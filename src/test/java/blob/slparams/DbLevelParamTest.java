package blob.slparams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The solo level knob (slparams.ParameterSet's soloLvl): the console's -84..+10 dB curve maps onto the shown level scale, and its bottom reads as silence. */
class DbLevelParamTest {

	@Test
	void consoleCurveMapsOntoTheLevelScaleAndItsBottomIsSilence() {
		DbLevelParam solo = new DbLevelParam();
		float minus10 = 238f / 504f; // 3 + 42 + 193 of the curve's 504 steps lie below -10 dB
		float shown = solo.valueToFraction(minus10);
		assertEquals(0.5f, shown, 1e-6f); // -10 dB is half-way up the level scale
		assertEquals("-10.0 " + minus10, solo.formatValue(shown) + " " + solo.fractionToValue(shown));
		assertEquals("-\u221E", solo.formatValue(solo.valueToFraction(0f)));
	}
}

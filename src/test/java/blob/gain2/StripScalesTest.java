package blob.gain2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The channel scales that DynamicsProcessor and the preamp's input mode hand out: level, pan and the switchable gain, between wire values and fader positions. */
class StripScalesTest {

	/** Level travels in 1/64 dB over buckets that get finer towards 0 dB; the bottom shows minus infinity. */
	@Test
	void levelTravelsInSixtyFourthsOfADecibel() {
		LevelParameter level = new LevelParameter();
		float minusTen = level.valueToFraction(-640f);
		assertEquals(211f / 411f, minusTen, 1e-6f);
		assertEquals(-640f, level.fractionToValue(minusTen));
		assertEquals(-653f, level.fractionToValue(level.valueToFraction(-653f)));
		assertEquals("-10.0 +5.0 -\u221e", level.formatValue(minusTen) + " " + level.formatValue(361f / 411f) + " " + level.formatValue(0f));
	}

	/** Pan is sent as 0..90 but shown as -100..+100. */
	@Test
	void panSendsZeroToNinetyAndShowsPlusMinusHundred() {
		PanParam pan = new PanParam();
		assertEquals(45f, pan.fractionToValue(0.5f));
		assertEquals(0.75f, pan.valueToFraction(67.5f), 1e-6f);
		assertEquals("-50 0 +100", pan.formatValue(0.25f) + " " + pan.formatValue(0.5f) + " " + pan.formatValue(1f));
		assertEquals(0.75f, pan.valueToPosition(pan.fractionToRaw(0.75f)), 1e-6f);
	}

	/** The preamp's input mode picks the gain range and label (inputmode.ModeSelector, params4.ParameterBinding); preset 1 only clears the label. */
	@Test
	void inputModePresetPicksGainRangeAndLabel() {
		SelectableGainParam gain = new SelectableGainParam();
		gain.setPreset(3);
		assertEquals(0.4f, gain.valueToFraction(20 * 64f), 1e-6f);
		assertEquals(1280f, gain.fractionToValue(0.4f));
		assertEquals("Gain +20.0 dB", gain.getUnit() + " " + gain.formatValue(0.4f));
		assertEquals(10f / 75f, gain.getValue(), 1e-6f);

		gain.setPreset(7);
		assertEquals("Trim 16.0", gain.getUnit() + " " + gain.fractionToRaw(1f));
		gain.setPreset(1);
		assertEquals(" 16.0", gain.getUnit() + " " + gain.fractionToRaw(1f));
	}
}

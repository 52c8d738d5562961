package blob.params10;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The channel scales TapParams builds: the fader's gain curve, the compressor ratio stored as 1/ratio, and a narrowed frequency knob that sends the full-range position. */
class ChannelScalesTest {

	@Test
	void faderPositionShowsItsGainAndMapsBack() {
		LevelScale level = new LevelScale(); // TapParams.createLevelScale
		assertEquals("-11.6 dB", level.formatValue(level.valueToFraction(0.5f)));
		assertEquals(0.5f, level.fractionToValue(level.valueToFraction(0.5f)), 0.002f);
		assertEquals("-67.8 dB", level.formatValue(level.valueToFraction(0.03f))); // the sine-shaped toe
		assertEquals("-\u221e dB", level.formatValue(level.valueToFraction(0f)));
		assertEquals(1f, level.fractionToValue(1f));
	}

	@Test
	void ratioIsStoredAsItsInverse() {
		RatioParam ratio = new RatioParam(); // TapParams.createCompRatio
		assertEquals(0.75f, ratio.valueToFraction(0.25f));
		assertEquals("4.0", ratio.formatValue(ratio.valueToFraction(0.25f)));
		assertEquals(0.25f, ratio.fractionToValue(ratio.valueToPosition(4f)));
		assertEquals("100.0", ratio.formatValue(ratio.valueToFraction(0f))); // the top of the knob
	}

	@Test
	void narrowHighCutKnobSendsTheFullRangePosition() {
		FreqParam highCut = new FreqParam(1000f, 22000f); // TapParams "hcFreq"
		FreqParam full = new FreqParam();
		float at5k = (float) (Math.log(250) / Math.log(1102.5)); // 5 kHz on the 20 Hz..22 kHz scale
		assertEquals("5.00 kHz", highCut.formatValue(highCut.valueToFraction(at5k)));
		assertEquals("5.00 kHz", full.formatValue(full.valueToFraction(at5k)));
		assertEquals(full.fractionToValue(full.valueToPosition(1000f)), highCut.fractionToValue(0f));
		assertEquals("22.0 kHz", highCut.formatValue(1f));
	}
}

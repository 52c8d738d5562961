package blob.range;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** dB scales: the console's 1/256 dB value maps to the control's travel and back, with stored 0 as the floor, and the level fader's taper; a narrowed frequency knob keeps the full-range index. */
class DbRangeTest {

	@Test
	void storedValueMapsToTravelAndBack() {
		DbRange offAtten = new DbRange("Off Atten.", -90f, -10f, 0.1f, 1); // CompressorParams "ammOffAtt"
		assertEquals(19968f, offAtten.fractionToValue(0.5f)); // -50 dB * 256 + 32768
		assertEquals(0.5f, offAtten.valueToFraction(19968f));
		assertEquals("-50.0 dB", offAtten.formatValue(0.5f));
		assertEquals(0f, offAtten.fractionToValue(0f));
		assertEquals(0f, offAtten.valueToFraction(0f));
	}

	@Test
	void levelFaderTaperFollowsItsSegments() {
		LevelParam level = new LevelParam();
		float[][] pairs = {{-90f, 0f}, {-75f, 0.03125f}, {-60f, 0.0625f}, {-45f, 0.15625f}, {-20f, 0.375f}, {-10f, 0.5f}, {10f, 1f}};
		for (float[] p : pairs) {
			assertEquals(p[1], level.valueToFraction(p[0]), 1e-6f);
			assertEquals(p[0], level.fractionToValue(p[1]), 1e-4f);
		}
		assertEquals("-\u221e", level.formatValue(0f));
	}

	@Test
	void narrowFrequencyKnobSendsTheFullRangeIndex() {
		FreqRange deEsser = new FreqRange(3000, 8000); // modules5.DeEsserPage
		assertEquals(44010f, deEsser.fractionToValue(0f)); // 3 kHz on the 20 Hz..20 kHz index scale
		assertEquals(50530f, deEsser.fractionToValue(1f));
		assertEquals("5.00 kHz", deEsser.formatValue(deEsser.valueToFraction(47406f)));
		assertEquals("5.00 kHz", new FreqRange().formatValue(new FreqRange().valueToFraction(47406f)));
	}
}

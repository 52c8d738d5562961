package blob.params9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** Effect knobs as the effects4 modules build them: a reverb decay whose top follows the room size, a sidechain frequency geometric between its points, a compressor's threshold and ratio read from paired tables. */
class EffectKnobCurvesTest {

	@Test
	void decayRangeFollowsTheSizeKnob() {
		Model<Float> size = ModelCells.cell(0.5f);
		LogRangeParam decay = new LogRangeParam(size, 200f, 400f, 6900f, " ms", "Decay"); // effects4.AmbientReverb
		assertEquals("3.65 s", decay.formatValue(1f)); // 400 + 6500 * 0.5
		assertEquals(1f, decay.valueToPosition(3650f), 1e-4f);
		assertEquals("200 ms", decay.formatValue(0f));

		size.setValue(1f, null);
		assertEquals(0.8202f, decay.valueToPosition(3650f), 1e-4f);
		assertEquals("6.90 s", decay.formatValue(1f));
	}

	@Test
	void sidechainFrequencyIsGeometricBetweenItsPoints() {
		PiecewiseLogParam freq = new PiecewiseLogParam(new float[] {40f, 200, 800, 16000, 16000}, " Hz", "SC Freq"); // an effects4 compressor's side-chain filter
		assertEquals("89.4 Hz", freq.formatValue(1f / 6f)); // halfway from 40 to 200: their geometric mean
		assertEquals("400 Hz", freq.formatValue(0.5f));
		assertEquals(0.5f, freq.valueToPosition(400f), 1e-6f);
		assertEquals("16.0 kHz", freq.formatValue(1f));
	}

	@Test
	void tablesMapKnobToThresholdAndRatioBothWays() {
		float[] at = {0f, 0.204958f, 0.390847f, 0.661711f, 0.720559f, 0.833595f, 1f}; // an effects4 two-channel compressor module
		TableParam threshold = new TableParam(at, new float[] {10f, 8f, 0f, -4f, -8f, -12f, -20f}, " dB", "Thr", 0f);
		assertEquals("-2.0 dB", threshold.formatValue((at[2] + at[3]) / 2));
		assertEquals((at[2] + at[3]) / 2, threshold.valueToPosition(-2f), 1e-6f); // a falling segment
		assertEquals("-20.0 dB", threshold.formatValue(1f));

		TableParam ratio = new TableParam(new float[] {0f, 0.204958f, 0.390847f, 0.661711f, 0.833595f, 1f}, new float[] {1f, 2f, 3f, 5f, 20f, 40f}, "", "Ratio", 0.5f);
		assertEquals(0.661711f, ratio.valueToPosition(5f), 1e-6f);
		assertEquals("10.0", ratio.formatValue(ratio.valueToPosition(10f)));
	}
}

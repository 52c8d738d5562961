package blob.rhythm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Helpers of the curve views: the nearest band of a frequency (equalizer.GainSolver), the analyser's running average (rta.SpectrumAnalyzer), where a shelf meets its gain (effects4.OceanEq), a bandwidth in octaves as a Q and back. */
class SpectrumHelpersTest {

	@Test
	void nearestBandIsTheClosestValueFirstOnATie() {
		float[] bands = {1000f, 63f, 250f, 4000f};
		assertEquals(2, NearestIndex.nearestIndex(bands, 200f));
		assertEquals(3, NearestIndex.nearestIndex(bands, 3000f));
		assertEquals(0, NearestIndex.nearestIndex(new float[] {100f, 300f}, 200f));
	}

	@Test
	void averageWeighsEachNewLevelByOneOverTheWindow() {
		SmoothFilter band = new SmoothFilter();
		assertEquals(-10f, band.update(-10f)); // window 1: the level itself
		band.setWindow(4);
		assertEquals(-15f, band.update(-30f)); // 0.75 * -10 + 0.25 * -30
	}

	@Test
	void crossingIsWhereTheCurveComesWithin2dBOfTheGainFromBeyondIt() {
		ZeroCrossing zc = new ZeroCrossing();
		assertEquals(2, zc.firstCrossing(new float[] {10f, 8f, 7f, 5.5f, 3f}, 6f)); // a boost: falling to it
		assertEquals(2, zc.lastCrossing(new float[] {3f, 5.5f, 7f, 8f, 10f}, 6f)); // the same, from the end
		assertEquals(5, zc.firstCrossing(new float[] {0f, 3f, 5f, 5.5f, 6f, 5f}, 6f)); // rising to a boost does not count
		assertEquals(2, zc.firstCrossing(new float[] {-10f, -8f, -7f, -6f}, -6f)); // a cut: rising to it
	}

	@Test
	void aBandwidthInOctavesAndItsQConvertBothWays() {
		// equalizer.GainSolver: the Q of bands an octave apart, listed high first; effects4.OceanEq turns a Q back into octaves.
		assertEquals(1.0, MathUtil.octaveDistance(880f, 440f), 1e-9);
		assertEquals(Math.sqrt(2), MathUtil.octaveBandwidthFactor(MathUtil.octaveDistance(440f, 880f)), 1e-9);
		assertEquals(1.0 / 3, MathUtil.octavesFromRatio(MathUtil.octaveBandwidthFactor(1.0 / 3)), 1e-9);
	}
}

package blob.param3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.BucketedScale.Bucket;
import org.junit.jupiter.api.Test;

/** The oscillator level and compressor ratio knobs, built as param3.ControlSet builds them: the level's bottom reads as off, the ratio's readout. */
class LevelAndRatioScalesTest {

	@Test
	void oscillatorLevelBottomIsOff() {
		FloorParam level = new FloorParam((byte) 0); // ControlSet's "oscLvl"
		assertEquals(-120f, level.fractionToValue(0f));
		assertEquals(-60f, level.fractionToValue(0.0625f), 1e-4f);
	}

	@Test
	void ratioShowsDecimalsBelowTwoAndInfinityAtTheTop() {
		RatioParam ratio = new RatioParam(new Bucket[] { new Bucket(1, 2, 0.001f), new Bucket(2, 5, 0.1f), new Bucket(5, 20, 0.5f), new Bucket(20, 100, 10) }, "Ratio");
		assertEquals("1.50:1", ratio.formatValue(ratio.valueToFraction(1.5f)));
		assertEquals("2.0:1", ratio.formatValue(ratio.valueToFraction(2f)));
		assertEquals("Inf:1", ratio.formatValue(ratio.valueToFraction(100f)));
		assertEquals(1f, ratio.valueToFraction(100f));
	}
}

package blob.vk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Level and Q knobs of vk.DynamicsParams: the level's wire value runs 0..1023 over four dB buckets up to +10, the Q's wire index runs down from 40 (Q 0.1) to -4 (Q 16). */
class DynamicsScalesTest {

	@Test
	void levelWireValueSitsOnTheDecibelBuckets() {
		LevelCurveParam level = new LevelCurveParam(); // createLevelScale
		assertEquals("+10.0", level.formatValue(level.valueToFraction(1023f)));
		assertEquals("-\u221E", level.formatValue(level.valueToFraction(0f)));
		float unity = level.valueToPosition(0f);
		assertEquals((64 + 371 + 391 + 1173 * 20 / 30f) / 1999f, unity, 1e-6f); // three buckets, then 20 of the top's 30 dB
		assertEquals(unity * 1023, level.fractionToValue(unity), 1e-3f);
		assertEquals("0.0", level.formatValue(unity));
	}

	@Test
	void qWireIndexCountsDownInWholeSteps() {
		QCurveParam q = new QCurveParam(); // createQValue
		assertEquals("40.0 18.0 -4.0", q.fractionToValue(0f) + " " + q.fractionToValue(0.5f) + " " + q.fractionToValue(1f));
		assertEquals("0.1 1.3 16.0", q.formatValue(q.valueToFraction(40f)) + " " + q.formatValue(q.valueToFraction(18f)) + " " + q.formatValue(q.valueToFraction(-4f)));
	}
}

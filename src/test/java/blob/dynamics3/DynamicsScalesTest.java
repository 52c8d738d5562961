package blob.dynamics3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.range.LogScaleRange;
import org.junit.jupiter.api.Test;

/** The compressor's scales: a log-coded attack time, the side level with its -90 dB floor, and the stepped VU ratio list. */
class DynamicsScalesTest {

	@Test
	void wireValuesShowAsTimesLevelsAndRatios() {
		AttackTime attack = new AttackTime();
		float fraction = attack.valueToFraction(LogScaleRange.logIndex(3.0));
		assertEquals(3f, attack.fractionToRaw(fraction), 0.01f);
		assertEquals(fraction, attack.valueToPosition(3f), 1e-4f);

		LevelParam level = new LevelParam();
		assertEquals(0.1f, level.valueToPosition(-30f), 1e-6f);
		assertEquals(0f, level.valueToPosition(-100f));
		assertEquals(-90f, level.fractionToRaw(0f));
		assertEquals("-30.0 dB", level.formatValue(0.1f));

		RatioTable16VU ratio = new RatioTable16VU();
		assertEquals("1.75:1", ratio.formatValue(ratio.valueToFraction(4 * 256)));
		assertEquals("4.5:1", ratio.formatValue(ratio.valueToFraction(23 * 256)));
		assertEquals("Inf.", ratio.formatValue(ratio.valueToFraction(10240)));

		RatioTable steps = new RatioTable();
		assertEquals("4.5:1", steps.formatValue(steps.valueToFraction(26 * 10368f / 40)));
	}
}

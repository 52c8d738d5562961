package blob.dynamics3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.range.LogScaleRange;
import org.junit.jupiter.api.Test;

/** The compressor's scales: a log-coded attack and release time, the side level with its -90 dB floor, the stepped ratio lists, and the side-chain filters' wire codes. */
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

	@Test
	void sideChainFilterCodesAndReleaseCodesShowAsHertzAndTimes() {
		HighcutParam highcut = new HighcutParam(); // DynamicsProcessor's "scHc"
		assertEquals(1549f, highcut.fractionToRaw(highcut.valueToFraction(22611 + 34011 / 2f)), 1f);
		assertEquals(0.5f, highcut.valueToPosition(1549.2f), 1e-4f);
		LowcutParam lowcut = new LowcutParam(); // "scLc"
		assertEquals(5000f, lowcut.fractionToRaw(lowcut.valueToFraction(10699 + 36707)), 0.5f);

		ReleaseTime release = new ReleaseTime();
		assertEquals("300 ms", release.formatValue(release.valueToFraction(LogScaleRange.logIndex(300.0))));

		RatioTable16T ratio = new RatioTable16T(); // "ratio16T"
		assertEquals("4.00:1", ratio.formatValue(ratio.valueToFraction(20 * 256)));
		assertEquals("Inf.", ratio.formatValue(ratio.valueToFraction(32 * 256)));
	}
}

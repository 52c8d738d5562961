package blob.dynamics.params;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The compressor attack (wire steps 0..134, 0.02 to 125 ms) and gate release (0..99, 5 ms to 5 s) knobs, as ParamSet builds them: each wire step shows its bucket's time, up to the top step. */
class AttackReleaseParamTest {

	@Test
	void eachWireStepShowsItsTime() {
		AttackParam attack = new AttackParam();
		ReleaseParam release = new ReleaseParam();

		assertEquals("20 μs", attack.formatValue(attack.valueToFraction(0)));
		assertEquals("1.00 ms", attack.formatValue(attack.valueToFraction(10)));
		assertEquals("125 ms", attack.formatValue(attack.valueToFraction(134)));
		assertEquals(134f, attack.fractionToValue(1));

		assertEquals("5.00 ms", release.formatValue(release.valueToFraction(0)));
		assertEquals("5.00 s", release.formatValue(release.valueToFraction(99)));
	}
}

package blob.touchmixscales;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The limiter attack knob of ParamTable ("lAt"): an exponential travel from about 10 microseconds to 25 ms, and a typed time found back near its knob position by the fitted log curve. */
class AttackParamTest {

	@Test
	void attackTravelsExponentiallyAndATypedTimeFindsItsPosition() {
		AttackParam attack = new AttackParam(" ms", "Attack");
		assertEquals("10 \u03BCs, 2.27 ms, 25.0 ms", attack.formatValue(0f) + ", " + attack.formatValue(0.5f) + ", " + attack.formatValue(1f));
		assertEquals(0.5f, attack.valueToPosition(attack.fractionToRaw(0.5f)), 0.02f);
		assertEquals(1f, attack.valueToPosition(25f), 0.025f);
	}
}

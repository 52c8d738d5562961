package blob.effects7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The pong delay's tap ratio: each step sends its label's ratio, ascending from 1:12 to 12:1. */
class PongDelayEffectTest {

	@Test
	void stepBetween12to7And12to5SendsTwo() {
		PongDelayEffect.TapRatioParam ratio = new PongDelayEffect.TapRatioParam();
		assertEquals(2f, ratio.fractionToValue(16 / 21f));
		assertEquals(16 / 21f, ratio.valueToFraction(2f));
	}
}

package blob.om;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Delay time under each unit (metres, feet, milliseconds, samples): a time set in ms lands at that unit's fader position and reads back in ms. */
class DelayParamTest {

	@Test
	void eachUnitReadsBackTheMillisecondsItWasGiven() {
		DelayParam delay = new DelayParam(); // as dynamics5.DelayUnitsControl switches it by mode
		float[] positions = {(3.43f - 0.11f) / 149.89f, (10 * 0.343f * 3.28084f - 0.38f) / 499.62f, (10 - 0.33f) / 499.67f, (480 - 16) / 484f};
		for (int model = 0; model < 4; model++) {
			delay.setDelayModel(model);
			float position = delay.valueToPosition(10);
			assertEquals(positions[model], position, 1e-5f, "unit " + model);
			assertEquals("10.00 ms", delay.formatValue(position), "unit " + model);
		}
		delay.setDelayModel(0);
		assertEquals(1f, delay.valueToPosition(1000), 1e-6f);
	}
}

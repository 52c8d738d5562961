package blob.dynamics4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The delay knob as ParamRegistry.createMaxDelay makes it: the console counts samples at 96 kHz, the user reads and types milliseconds. */
class DelayMsTest {

	@Test
	void samplesOnTheWireShowAsMilliseconds() {
		DelayMs delay = new DelayMsMax();
		float fraction = delay.valueToFraction(144);
		assertEquals("1.50", delay.formatNumber(fraction));
		assertEquals(fraction, delay.valueToPosition(1.5f), 1e-7f);
		assertEquals(144f, delay.fractionToValue(delay.valueToPosition(1.5f)), 1e-2f);
		assertEquals(682.66f, delay.fractionToRaw(1f), 0.01f);
	}
}

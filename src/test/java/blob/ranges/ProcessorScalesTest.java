package blob.ranges;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Knobs as ranges.ProcessorParams builds them: the low cut travels in half-hertz, the delay range in thousandths of its millisecond readout. */
class ProcessorScalesTest {

	@Test
	void lowCutSendsHalfHertzAndShowsHertz() {
		FrequencyScale lowCut = new FrequencyScale(20f, 600f, "Lowcut"); // createLowCutFreq
		float at100Hz = lowCut.valueToFraction(200f);
		assertEquals(Math.log(5) / Math.log(30), at100Hz, 1e-4);
		assertEquals("200.0 100 Hz", lowCut.fractionToValue(at100Hz) + " " + lowCut.formatValue(at100Hz));
	}

	@Test
	void delayRangeStepsFinerBelow100AndScalesItsValueBy1000() {
		DelayRangeScale delay = new DelayRangeScale(); // createDelayRange
		float at250 = delay.valueToFraction(250000f);
		assertEquals(1150f / 1450f, at250, 1e-6f); // 1000 steps of 0.1 to 100, then steps of 1
		assertEquals("250000.0 250 ms 250.0", delay.fractionToValue(at250) + " " + delay.formatValue(at250) + " " + delay.formatNumber(at250));
	}
}

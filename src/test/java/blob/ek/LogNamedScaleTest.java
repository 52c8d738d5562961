package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Log knobs with their readouts: the side-chain frequency (params.ChannelParameters' "scF") in hertz, the analyser's decay (routing10.RtaDecayPage) in seconds, each number with its own digits. */
class LogNamedScaleTest {

	@Test
	void logKnobsShowTheirValueInTheirUnit() {
		LogNamedScale freq = new LogNamedScale(20, 20000, 500, " Hz", 0, "Freq", 0.5f);
		assertEquals(632.5f, freq.fractionToRaw(0.5f), 0.1f);
		assertEquals("632", freq.formatNumber(0.5f));

		LogNamedScale decay = new LogNamedScale(0.25f, 16.0f, 20.0f, " s", 2, "Decay");
		assertEquals("2.00 s", decay.formatValue(0.5f));
		assertEquals("2.00", decay.formatNumber(0.5f));
	}
}

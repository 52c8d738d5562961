package blob.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import org.junit.jupiter.api.Test;

/** Tempo-synced parameters: a note length in milliseconds sets a time scale in seconds and a rate scale in hertz, and each reads back in milliseconds; a kHz value reads in kHz. */
class BaseScaleTest {

	@Test
	void noteLengthsSetTimesAndRatesInTheirUnits() {
		NumericScale delay = new NumericScale(0f, 2f, 0.01f, " s", 2);
		NumericScale rate = new NumericScale(0f, 10f, 0.1f, " Hz", 1);
		// a quarter note at 120 bpm lasts 500 ms, as rack2.TempoSync and aad.ClockTimeParam pass it
		assertEquals(0.25f, delay.displayToFraction(500), 1e-6f);
		assertEquals(0.2f, rate.displayToFraction(500), 1e-6f); // a 500 ms period is 2 Hz
		// and back, as fx2.BeatLabel and delay.DelayEditor read the times
		assertEquals(500f, delay.toDisplay(0.25f), 1e-3f);
		assertEquals(500f, rate.toDisplay(0.2f), 1e-3f);

		assertEquals("12.5 kHz", new NumericScale(0f, 20f, 0.1f, " kHz", 1).formatValue(0.625f));
	}
}

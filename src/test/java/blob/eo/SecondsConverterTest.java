package blob.eo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import org.junit.jupiter.api.Test;

/** The delay panel's three readings of one delay: milliseconds, and metres and feet of sound travel at 343 m/s. */
class SecondsConverterTest {

	@Test
	void delayIsShownAsTimeAndDistanceAndReadBack() {
		SecondsConverter ms = new SecondsConverter(new NumericScale(0, 0.5f, 0.0001f, " s", 4));
		MetersConverter metres = new MetersConverter(ms);
		FeetConverter feet = new FeetConverter(ms);

		assertEquals("250.0 ms", ms.formatValue(0.5f));
		assertEquals("85.75 m", metres.formatValue(0.5f));
		assertEquals("281.33 ft", feet.formatValue(0.5f));
		assertEquals(0.5f, ms.valueToPosition(250), 1e-5);
		assertEquals(0.5f, metres.valueToPosition(85.75f), 1e-5);
		assertEquals(0.5f, feet.valueToPosition(281.33f), 1e-4);

		SecondsConverter alreadyMs = new SecondsConverter(new NumericScale(0, 500, 1, " ms", 0));
		assertEquals("250.0 ms", alreadyMs.formatValue(0.5f));
		assertEquals(0.5f, alreadyMs.valueToPosition(250), 1e-5);
	}
}

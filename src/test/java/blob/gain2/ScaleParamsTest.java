package blob.gain2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The EQ band scales: the console's wire units (1/64 dB, half-hertz) against fader positions. */
class ScaleParamsTest {

	@Test
	void gainTravelsInSixtyFourthsOfADecibel() {
		GainParam gain = new GainParam();

		assertEquals(0.5f, gain.valueToFraction(0f), 1e-6f);
		assertEquals(0.625f, gain.valueToFraction(192f), 1e-6f);
		assertEquals(192f, gain.fractionToValue(0.625f));
		assertEquals(-768f, gain.fractionToValue(0f));
		assertEquals("+3.0 dB", gain.formatValue(0.625f));
	}

	@Test
	void frequencySnapsToTheConsoleTableInHalfHertz() {
		FreqParam freq = new FreqParam();

		float oneKilohertz = freq.valueToFraction(2000f);
		assertEquals(2000f, freq.fractionToValue(oneKilohertz));
		assertEquals(2000f, freq.fractionToValue(freq.valueToFraction(2030f)));
		assertEquals(40000f, freq.fractionToValue(1.5f));
		assertEquals(44f, freq.fractionToValue(-1f));
	}

	/** Q travels in hundredths and snaps to the nearest listed value, as ranges.ProcessorParams builds the EQ's Q knob. */
	@Test
	void qTravelsInHundredthsAndSnapsToItsList() {
		QParam q = new QParam(QParam.longQValues);
		assertEquals(9 / 24f, q.valueToFraction(148f), 1e-6f);
		assertEquals(1f, q.valueToFraction(870f), 1e-6f); // the top of the list
		assertEquals("1.4 8.7", q.formatValue(9 / 24f) + " " + q.formatValue(1f));
		assertEquals(160f, q.fractionToValue(10 / 24f), 1e-3f);
	}

	@Test
	void eachQStepSelectsTheNextListedQ() {
		QParam q = new QParam(QParam.shortQValues);
		for (int i = 1; i < QParam.shortQValues.length; i++)
			assertEquals(QParam.shortQValues[i], q.fractionToRaw(i * q.step), "step " + i);
	}
}

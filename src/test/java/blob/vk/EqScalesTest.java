package blob.vk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** EQ knobs as vk.DynamicsParams builds them: the Q's wire index runs down from 44 (Q 0.1) to 0 (Q 10), the frequency's from its offset up across its log range. */
class EqScalesTest {

	@Test
	void qWireIndexCountsDownFromTheWidestQ() {
		QTableParam q = new QTableParam(); // "sq"
		assertEquals("0.1 2.0", q.formatValue(q.valueToFraction(44f)) + " " + q.formatValue(q.valueToFraction(39f)));
		assertEquals(39f, q.fractionToValue(q.valueToFraction(39f)));
	}

	@Test
	void frequencyWireValueStartsAtItsOffset() {
		FrequencyParam freq = new FrequencyParam(1000, 12500, 72, 44); // "df": wire 72..116
		assertEquals("1.00 kHz", freq.formatValue(freq.valueToFraction(72f)));
		assertEquals("12.5 kHz", freq.formatValue(freq.valueToFraction(116f)));
		assertEquals(94f, freq.fractionToValue(0.5f));
	}
}

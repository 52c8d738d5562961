package blob.om;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The Q of an EQ band, as om.ChannelConfig gives it: the fader runs logarithmically from Q 0.443 to 10, a Q set lands on its position and reads back, and the position shows its Q with one decimal. */
class QParamTest {

	@Test
	void faderSpansQ0443To10AndReadsBackTheQ() {
		QParam q = new QParam();
		assertEquals(0.443f, q.fractionToValue(0), 1e-4f);
		assertEquals(10f, q.fractionToValue(1), 1e-3f);
		float position = q.valueToFraction(2f);
		assertEquals((float) (Math.log10(2 / 0.443) / Math.log10(10 / 0.443)), position, 1e-5f);
		assertEquals(2f, q.fractionToValue(position), 1e-4f);
		assertEquals("2.0", q.formatValue(position));
	}
}

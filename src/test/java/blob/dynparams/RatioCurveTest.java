package blob.dynparams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The transient section's ratio knob (compressor4.TransientSection): the console's ratio codes, not their list order, pick the label. */
class RatioCurveTest {

	@Test
	void ratioCodesShowTheirRatio() {
		RatioCurve ratio = new RatioCurve();
		assertEquals("2.0:1", ratio.formatValue(ratio.valueToFraction(19)));
		assertEquals("4.0:1", ratio.formatValue(ratio.valueToFraction(25)));
		assertEquals(28f, ratio.fractionToValue(ratio.valueToFraction(28)));
	}
}

package blob.xair.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The X-Air band gain (-12..+20 dB, half-dB steps) and solo dim (-40..0 dB, 1 dB steps) knobs: snap, readout and typed value to position. */
class GainScaleTest {

	@Test
	void gainAndDimKnobsSnapReadAndTakeTypedValues() {
		GainScale gain = new GainScale();
		assertEquals("4.5 dB", gain.formatValue(gain.snap(0.51f)));
		assertEquals(0.5f, gain.displayToFraction(4.0));
		assertEquals(1f, gain.displayToFraction(30.0));

		DimScale dim = new DimScale();
		assertEquals("-20 dB", dim.formatValue(dim.snap(0.51f)));
		assertEquals(0.5f, dim.displayToFraction(-20.0));
	}
}

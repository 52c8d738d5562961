package blob.dynamics13;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The compressor knee as DynamicsDevice builds it (3 steps, raw 0.5 a step): Hard, Med and Soft, and the raw value back to the knob. */
class KneeParamTest {

	@Test
	void threeKneesShowTheirNamesAndRawSteps() {
		KneeParam knee = new KneeParam(3, 0.5f);
		assertEquals("Hard", knee.formatValue(0));
		assertEquals("Med", knee.formatValue(0.5f));
		assertEquals("Soft", knee.formatValue(1));
		assertEquals(0.5f, knee.fractionToRaw(0.5f));
		assertEquals(1f, knee.valueToPosition(1f));
		assertEquals("2", knee.formatNumber(1));
	}
}

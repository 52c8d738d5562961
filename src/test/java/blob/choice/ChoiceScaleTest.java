package blob.choice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A choice list as a scale: positions snap to choices, each choice has its own value, its raw index and its label. */
class ChoiceScaleTest {

	@Test
	void positionsSnapToChoicesThroughTheirValuesAndIndexes() {
		// Three of EchoVerbModule's choices (text, index, value); Level and Soften left out, so the indexes have a gap.
		ChoiceScale scale = new ChoiceScale("Mode",
				new TextChoice("None", 0, 0), new TextChoice("Whisper", 2, 8), new TextChoice("Clarity", 3, 10));

		assertEquals(8f, scale.fractionToValue(0.6f));
		assertEquals(10f, scale.fractionToValue(1f));
		assertEquals(0.5f, scale.valueToFraction(8f));
		assertEquals(0f, scale.valueToFraction(3f));

		assertEquals(3f, scale.fractionToRaw(0.9f));
		assertEquals("Whisper", scale.formatValue(0.4f));
		assertEquals("3", scale.formatNumber(1f));
		assertEquals(0.5f, scale.valueToPosition(2f));
		assertEquals(0f, scale.valueToPosition(1f));
	}
}

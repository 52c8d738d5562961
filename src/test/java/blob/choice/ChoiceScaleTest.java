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

	@Test
	void aPickedChoiceAndTheValueItStandsForMapBothWays() {
		// Part of settings4.MeteringPage's Decay list: the list shows 10..100 dB/s, the setting
		// stores the dB/s.
		ChoiceScale decay = new ChoiceScale("Decay",
				new TextChoice("10dB/sec", 0, 10), new TextChoice("20dB/sec", 1, 20), new TextChoice("40dB/sec", 2, 40));

		// A pick (selectors.ChoiceBase.onItemPicked) stores the value of the picked choice...
		assertEquals(40f, decay.fractionToValue(decay.indexToPosition(2)));
		// ...and the stored value finds its choice again (ChoiceBase.setValue, buttons.ChoiceBinder).
		assertEquals(2f, decay.normalize(40f));
		assertEquals("40dB/sec", decay.valueAt(40).get());
	}
}

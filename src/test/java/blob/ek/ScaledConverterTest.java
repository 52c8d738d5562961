package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** A custom-layout knob over part of a control's range (panel.KnobControl with its cell's low and high): the knob's full turn covers only that part, both ways. */
class ScaledConverterTest {

	@Test
	void knobTurnCoversItsPartOfTheRange() {
		LinearAxis threshold = new LinearAxis(-50.0f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f); // as dynamics6.Compressor2's threshold
		BaseScale upperHalf = ScaledConverter.create(threshold, 0.5f, 1f);

		assertEquals(-12.5f, upperHalf.fractionToValue(0.5f), 1e-4f);
		assertEquals(0.5f, upperHalf.valueToFraction(-12.5f), 1e-5f);
		assertEquals(0.5f, upperHalf.valueToPosition(-12.5f), 1e-5f);
		assertEquals("-25.0 dB", upperHalf.formatValue(0f));
		assertEquals(upperHalf.fractionToValue(0.25f), ScaledConverter.create(threshold, 1f, 0.5f).fractionToValue(0.25f));
		assertSame(threshold, ScaledConverter.create(threshold, 0f, 1f));
	}
}

package blob.range;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A whole-number range (the label element's text size, 8 to 150): every whole size is a stop of its own and shows as itself. */
class IntRangeTest {

	@Test
	void eachWholeSizeIsItsOwnStop() {
		IntRange size = new IntRange(8, 150); // panel.LabelElement "Text size"
		float at13 = size.valueToFraction(13); // the legacy default size
		assertEquals(5f / 142f, at13, 1e-6f);
		assertEquals("13", size.formatValue(at13));
		assertEquals(at13, size.snap(at13), 1e-6f);
		assertEquals(13f, size.fractionToValue(size.snap(at13)), 1e-4f);
		assertEquals("150", size.formatValue(1f));
	}
}

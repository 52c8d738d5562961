package blob.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** The colour editor's HSL view (add.ColorPanel): an edit is written into the source's own colour with its alpha kept, and a change of the source is read back. */
class HslModelTest {

	@Test
	void anEditKeepsTheSourceColourAndItsAlphaAndSourceChangesAreReadBack() {
		Color2 colour = Color2.ofArgb(128, 255, 0, 0);
		Model<Color2> source = ModelCells.cell(colour);
		HslModel hsl = new HslModel(source);
		hsl.addListener((value, payload) -> { });

		HslColor edit = HslColor.fromColor(Color2.ofRgb(0, 0, 255));
		hsl.setValue(edit, "ui");
		assertSame(colour, source.getValue());
		assertEquals(Color2.ofArgb(128, 0, 0, 255).packed, colour.packed);
		assertSame(edit, hsl.getValue());

		source.setValue(Color2.ofRgb(0, 255, 0), "console");
		assertEquals(Color2.ofRgb(0, 255, 0).packed, hsl.getValue().toColor().packed);
	}
}

package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** A compressor's input/output link (compressor4.CompressorModelFactory): while on, moving one level moves the other the opposite way by the same amount on the scale; console reports and an unlinked pair move nothing. */
class LinkedFloatPairTest {

	private static final NumericScale DB = new NumericScale(-20f, 20f, 0.1f);

	private static Model<Float> level(float position) {
		return ModelCells.cell(position, (method, args) -> "getInfo".equals(method) ? DB : null);
	}

	@Test
	void linkedLevelsMoveOppositeOnlyWhileLinked() {
		Model<Float> input = level(0.5f), output = level(0.5f);
		LinkedFloatPair link = new LinkedFloatPair(input, output);

		input.setValue(0.6f, "ui");
		assertEquals(0.5f, output.getValue());

		link.setValue(true, "ui");
		assertEquals(true, link.getValue());
		input.setValue(0.7f, "ui");
		assertEquals(0.4f, output.getValue(), 1e-5f);
		output.setValue(0.3f, "ui");
		assertEquals(0.8f, input.getValue(), 1e-5f);
		input.setValue(0.75f, null);
		assertEquals(0.3f, output.getValue(), 1e-5f);

		link.setValue(false, "ui");
		input.setValue(0.2f, "ui");
		assertEquals(0.3f, output.getValue(), 1e-5f);
	}
}

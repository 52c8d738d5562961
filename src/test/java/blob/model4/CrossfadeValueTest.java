package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** A linked stereo matrix send (nodes.ChannelGroup): its pan is the balance of the two sides' levels, turning one side down in linear gain, and its level is the louder side. */
class CrossfadeValueTest {

	private static final NumericScale DB = new NumericScale(-60f, 10f, 0.1f);

	private static Model<Float> side(float db) {
		return ModelCells.cell(DB.valueToPosition(db), (method, args) -> "getInfo".equals(method) ? DB : null);
	}

	private static float db(Model<Float> side) {
		return DB.fractionToRaw(side.getValue());
	}

	@Test
	void panTurnsOneSideDownAndLevelMovesTheLouderSide() {
		Model<Float> left = side(0f), right = side(0f);
		CrossfadeValue pan = new CrossfadeValue(left, right);
		CrossfadeBinding level = new CrossfadeBinding(pan);
		assertEquals(0.5f, pan.getValue());
		level.setValue(DB.valueToPosition(-10f), "ui");
		assertEquals(-10f, db(left), 0.05f);
		assertEquals(-10f, db(right), 0.05f);

		pan.setValue(0.25f, "ui");
		assertEquals(-10f, db(left), 0.05f);
		assertEquals(-16f, db(right), 0.05f);

		pan.setValue(0.75f, "ui"); // across the middle: the right side comes back up first
		assertEquals(-16f, db(left), 0.05f);
		assertEquals(-10f, db(right), 0.05f);

		level.setValue(DB.valueToPosition(-4f), "ui");
		assertEquals(-10f, db(left), 0.05f);
		assertEquals(-4f, db(right), 0.05f);
		assertEquals(DB.valueToPosition(-4f), (Float) level.getValue(), 1e-5f);
		assertEquals(0.75f, pan.getValue());
	}

	@Test
	void aSideMovedByTheConsoleSetsThePan() {
		Model<Float> left = side(-16f), right = side(-16f);
		CrossfadeValue pan = new CrossfadeValue(left, right);

		right.setValue(DB.valueToPosition(-22f), "console");
		assertEquals(0.25f, pan.getValue(), 0.002f);
		assertEquals(-16f, db(left), 0.05f);

		left.setValue(DB.valueToPosition(-28f), "console");
		assertEquals(0.75f, pan.getValue(), 0.002f);
	}
}

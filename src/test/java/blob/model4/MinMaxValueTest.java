package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.NumericScale;
import blob.gain.GainController;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** The send-gain offset of gain.GainController: moving it moves every followed send level by the same dB, each clamped to its own scale, and its range shows the sends that are not off. */
class MinMaxValueTest {

	private static final NumericScale SEND = new NumericScale(-90f, 10f, 0.1f);

	private static Model<Float> send(float db) {
		return ModelCells.cell(SEND.valueToPosition(db), (method, args) -> "getInfo".equals(method) ? SEND : null);
	}

	private static float db(Model<Float> send) {
		return SEND.fractionToRaw(send.getValue());
	}

	@Test
	void offsetMovesEverySendByTheSameDecibels() {
		MinMaxValue gain = new MinMaxValue(new GainController.LevelParameter());
		Model<Float> vocal = send(-10f), guitar = send(-20f), off = send(-90f), hot = send(8f);
		gain.addObserver(vocal);
		gain.addObserver(guitar);
		gain.addObserver(off);
		assertEquals(SEND.valueToPosition(-10f), gain.maxValue, 1e-6f);
		assertEquals(SEND.valueToPosition(-20f), gain.minValue, 1e-6f);

		gain.addObserver(hot);
		gain.setValue(3f, "ui");
		assertEquals(-7f, db(vocal), 0.01f);
		assertEquals(-17f, db(guitar), 0.01f);
		assertEquals(1f, hot.getValue()); // +11 dB held at the top of its scale
		gain.setValue(1f, "ui");
		assertEquals(-9f, db(vocal), 0.01f);
		assertEquals(8f, db(hot), 0.01f);
		assertEquals(SEND.valueToPosition(8f), gain.maxValue, 1e-6f);

		guitar.setValue(SEND.valueToPosition(-30f), "console");
		assertEquals(SEND.valueToPosition(-30f), gain.minValue, 1e-6f);
	}
}

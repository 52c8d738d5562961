package blob.dynamics4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.FixedPoint;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** A half-step dB knob (modules5 DynEq4's trim, MultiBandComp's gain) set over the remote API: a value below 0 dB is stored on its own half step. */
class DoubleStepParamTest {

	private static float written(DoubleStepParam scale, float db) throws Exception {
		Model<Object> m = ModelCells.cell((Object) (float) FixedPoint.floatToFixed16(0), (method, args) -> method.equals("getInfo") ? scale : null);
		float read = (Float) new BindingAccessor().write(m, "val", db);
		assertEquals((float) FixedPoint.floatToFixed16(2 * db), m.getValue());
		return read;
	}

	@Test
	void negativeHalfStepsAreKept() throws Exception {
		assertEquals(-5f, written(new DoubleStepParam(-12, 12, 0.5f, " dB"), -5f), 1e-4f);
		assertEquals(-2.5f, written(new DoubleStepParam(-6, 18, 0.1f, " dB"), -2.5f), 1e-4f);
		assertEquals(3.5f, written(new DoubleStepParam(-12, 12, 0.5f, " dB"), 3.5f), 1e-4f);
	}
}

package blob.params10;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.params5.ValueDescriptor;
import org.junit.jupiter.api.Test;

/** The reverb's time knob as ReverbEffect builds it: titled "Time", its " ms" suffix the value's unit. */
class ScaledParamTest {

	@Test
	void reverbTimeKeepsItsNameAndItsSuffixApart() {
		ScaledParam time = new ScaledParam(.01f, 300, 26.666666f, "Time", " ms", 0, .5f);
		Model<?> knob = ModelCells.cell(.5f, (method, args) -> method.equals("getInfo") ? time : null);

		ValueDescriptor described = new ValueDescriptor(knob);

		assertEquals("300 ms", time.formatValue(0f));
		assertEquals("Time", described.title);
		assertEquals(" ms", described.unit);
		assertEquals(300f, described.min, 1e-3f);
		assertEquals(8000f, described.max, 1f);
	}
}

package blob.param3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** The delay knob as ControlSet.createDelayTime builds it: the console keeps a distance, the knob shows the time sound takes for it at the configured temperature. */
class DelayParamTest {

	@Test
	void delayTimeFollowsTheTemperature() {
		LinearAxis celsius = new LinearAxis(0F, 40F, .1F, "", 1, "Temp", 0F); // console10.TemperatureConfig
		Model<Float> temperature = ModelCells.cell(20f, (method, args) -> method.equals("getInfo") ? celsius : null);
		DelayParam delay = new DelayParam(temperature);

		float knob = delay.valueToFraction(34.3f); // 34.3 m at 343 m/s
		assertEquals("100 ms", delay.formatValue(knob));
		assertEquals(34.3f, delay.fractionToValue(delay.valueToPosition(100f)), 1e-3f);

		temperature.setValue(0f, null); // 331 m/s
		assertEquals("104 ms", delay.formatValue(knob));
		assertEquals(33.1f, delay.fractionToValue(delay.valueToPosition(100f)), 1e-3f);
	}
}

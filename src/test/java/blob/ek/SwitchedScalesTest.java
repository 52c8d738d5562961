package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.gain2.FreqParam;
import blob.gain2.LowFreqParam;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.params9.PiecewiseParam;
import org.junit.jupiter.api.Test;

/** One knob, two scales: the mode in force picks the scale that all the knob's conversions go through, and a change of mode takes effect at once. */
class SwitchedScalesTest {

	@Test
	void outerBandFrequencyFollowsTheBandType() {
		// gain2.DynamicsProcessor.lowFreqEnvelope, switched by nodes.CurveGroup's ToggleBinder with select(type == 1)
		ScaleSwitch freq = new ScaleSwitch(new FreqParam(), new LowFreqParam());
		assertEquals(20000f, freq.fractionToRaw(1f), 1f);
		freq.select(true);
		assertEquals(500f, freq.fractionToRaw(1f), 0.1f);
		freq.select(false);
		assertEquals(20000f, freq.fractionToRaw(1f), 1f);
	}

	@Test
	void ratioKnobBecomesARangeKnobInGateMode() {
		// effects4.Sq1Compressor's ratio/range knob, switched by its gate toggle
		Model<Boolean> gate = ModelCells.cell(false);
		NamedScale.SwitchingNamedScale ratio = new NamedScale.SwitchingNamedScale(gate,
				new PiecewiseParam(new float[] {25f, 11, 4.1f, 3, 2, 1.2f, 1, 1}, "", 2, "Ratio/Range", 0.9f),
				new PiecewiseParam(new float[] {-100f, -65f, -25f, -16f, -10f, -2.5f, 0, 0}, " dB", 2, "Ratio/Range", 0.9f));
		assertEquals(25f, ratio.fractionToRaw(0f));
		gate.setValue(true, "desk");
		assertEquals(-100f, ratio.fractionToRaw(0f));
		gate.setValue(false, "desk");
		assertEquals(25f, ratio.fractionToRaw(0f));
	}
}

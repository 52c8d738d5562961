/*
 * Binds rotary controls to parameters 0 to 7: a 0 to 1 rate, depth, acceleration, separate high
 * and low rates, HF damping, speed and width.
 */
package blob.effect2;

import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public final class Rotary extends ModuleBase {

	public Rotary(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		// The key is modDepth while the label reads Rate, with a range of 0 to 1 Hz.
		setParam("modDepth", bank.params[0].sliderBinding(
				"Rate", 0f, 1f, 0.05f, false, " Hz", 1, 0
		));
		// Depth here starts at 0 and ends with argument 0, where the chorus, flanger and tremolo
		// use 1 and 0.1.
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 0, 10, 0.5f, "", 1, 0, 0f
		));
		setParam("acceleration", bank.params[2].sliderBinding(
				"Acceleration", 0.25f, 0.75f, 0.1f, false, "", 1, 0f
		));
		setParam("rateHigh", bank.params[3].sliderBinding(
				"Rate High", 0.1f, 10f, 0.1f, false, " Hz", 1, 0f
		));
		// Rate Low has the same 0.1 to 10 Hz range as Rate High.
		setParam("rateLow", bank.params[4].sliderBinding(
				"Rate Low", 0.1f, 10f, 0.1f, false, " Hz", 1, 0f
		));
		setParam("hfDamp", bank.params[5].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		setParam("speed", bank.params[6].sliderBinding(
				"Speed", 0, 1, 0.2f, false, "", 1, 0
		));
		setParam("w", bank.params[7].sliderBinding(
				"Width", 0f, 0.7f, 0.1f, false, "", 0, 0
		));
	}

	@Override public final String getModuleName() { return "Rotary"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

}

/*
 * Binds phaser controls to parameters 0 to 6: rate, depth, waveform, notch frequency, filter
 * order, feedback and width.
 */
package blob.effect2;

import blob.param3.FrequencyParam;
import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;

public final class Phaser extends ModuleBase {

	public Phaser(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		setParam("rate", bank.params[0].sliderBinding(
				"Rate", 0.02f, 10, 0.05f, false, " Hz", 1, 0
		));
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 1, 10, 0.5f, "", 1, 0, 0.1f
		));
		setParam("waveform", bank.params[2].choiceBinding(
				Tremolo.waveformOptions()
		));
		// The notch frequency range is 500 to 2000, narrower than the 500 to 20000 used by HF
		// damping elsewhere.
		setParam("notchFreq", bank.params[3].frequencyBinding(
				new FrequencyParam(500, 2e3f, 100, "Notch Freq")
		));
		// Order is a plain linear axis from 2 to 12 rather than a scaled slider.
		setParam("order", bank.params[4].floatBinding(
				new LinearAxis(2, 12, 1, "Order")
		));
		// Feedback may be negative, spanning -100 to 100 percent.
		setParam("fbk", bank.params[5].createScaledSegment(
				"Feedback", -100, 100, 1, " %", 0, 0.5f, -1
		));
		setParam("w", bank.params[6].sliderBinding(
				"Width", 0f, 0.7f, 0.1f, false, "", 0, 0
		));
	}

	@Override public final String getModuleName() { return "Phaser"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

}

/*
 * Lays out the flanger controls on the bank's first seven shared parameters, each bound with its
 * own range and unit. The waveform list comes from Tremolo, so the two modules offer the same
 * shapes.
 */
package blob.effect2;

import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public final class Flanger extends ModuleBase {

	protected Flanger(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		setParam("rate", bank.params[0].sliderBinding(
				"Rate", 0.05f, 5, 0.05f, false, " Hz", 1, 0
		));
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 1, 10, 0.5f, "", 1, 0, 0.1f
		));
		setParam("t", bank.params[2].sliderBinding(
				"Delay Time", 0f, 50f, 0.1f, false, " ms", 1, 0
		));
		setParam("waveform", bank.params[3].choiceBinding(
				Tremolo.waveformOptions()
		));
		// Feedback is the one control here that allows negative values, running from -100 to 100
		// percent.
		setParam("fbk", bank.params[4].createScaledSegment(
				"Feedback", -100, 100, 1, " %", 0, 0.5f, -1
		));
		// HF damping is a frequency binding from 500 to 20000.
		setParam("hfDamp", bank.params[5].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		setParam("w", bank.params[6].sliderBinding(
				"Width", 0f, 0.7f, 0.1f, false, "", 0, 0
		));
	}

	@Override public final String getModuleName() { return "Flanger"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

}

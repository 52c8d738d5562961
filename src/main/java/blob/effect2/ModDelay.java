/*
 * Binds a modulated delay on parameters 0 to 6 with the same rate, depth, waveform, HF damping and
 * width controls as Flanger. It differs in three ways: a 60 to 1600 ms delay, feedback limited to
 * 0 to 100 percent, and a global-tap flag.
 */
package blob.effect2;

import blob.adapter2.DataAdapter;
import blob.fx4.ParamKeys;
import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public final class ModDelay extends ModuleBase {

	protected ModDelay(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		setParam("rate", bank.params[0].sliderBinding(
				"Rate", 0.05f, 5, 0.05f, false, " Hz", 1, 0
		));
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 1, 10, 0.5f, "", 1, 0, 0.1f
		));
		// sliderBindingFull takes one extra trailing argument, 3 here, beyond what sliderBinding
		// accepts.
		setParam("t", bank.params[2].sliderBindingFull(
				"Delay Time", 60, 1600, 0.1f, false, " ms", 1, 0, 3
		));
		setParam("waveform", bank.params[3].choiceBinding(
				Tremolo.waveformOptions()
		));
		setParam("fbk", bank.params[4].createScaledSegment(
				"Feedback", 0, 100, 1, " %", 0, 0.5f, 0f
		));
		setParam("hfDamp", bank.params[5].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
		setParam("w", bank.params[6].sliderBinding(
				"Width", 0f, 0.7f, 0.1f, false, "", 0, 0
		));
		// The global-tap flag is a plain data value that starts false and is not tied to any bank
		// parameter.
		setParam(ParamKeys.gtKey,
			DataAdapter.of(Boolean.FALSE)
		);
	}

	@Override public final String getModuleName() { return "Mod Delay"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.DELAY; }

}

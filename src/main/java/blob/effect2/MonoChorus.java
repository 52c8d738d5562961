/*
 * Binds chorus controls to the first six bank parameters: rate, depth, delay time, waveform, a
 * voice choice and HF damping. Because reset is final, StereoChorus inherits this exact layout.
 */
package blob.effect2;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.param3.FrequencyParam;
import blob.rack2.ModuleCategory;

public class MonoChorus extends ModuleBase {

	public MonoChorus(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		setParam("rate", bank.params[0].sliderBinding(
				"Rate", 0.05f, 5, 0.05f, false, " Hz", 1, 0
		));
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 1, 10, 0.5f, "", 1, 0, 0.1f
		));
		setParam("delayTime", bank.params[2].sliderBinding(
				"Delay Time", 0f, 50f, 0.1f, false, " ms", 1, 0
		));
		setParam("waveform", bank.params[3].choiceBinding(
				Tremolo.waveformOptions()
		));
		// The voice choice holds two entries, One and Two, under a scale labelled 2 Voices.
		setParam("voices", bank.params[4].choiceBinding(
				new ChoiceScale("2 Voices", new TextChoice[] {
					new TextChoice("One", 0, 1),
					new TextChoice("Two", 1, 3)
		})));
		setParam("hfDamp", bank.params[5].frequencyBinding(
				new FrequencyParam(500, 2e4f, 120, "HF Damping")
		));
	}

	/**
	 * Not final, so StereoChorus can change the name while keeping the layout.
	 */
	@Override public String getModuleName() { return "Mono Chorus"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

}

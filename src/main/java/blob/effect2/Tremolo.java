/*
 * Binds tremolo rate, depth, waveform and width to parameters 0 to 3. It also supplies the
 * waveform choice that Flanger, ModDelay, MonoChorus and Phaser reuse.
 */
package blob.effect2;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;

public final class Tremolo extends ModuleBase {

	public Tremolo(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		setParam("rate", bank.params[0].sliderBinding(
				"Rate", 0.02f, 10, 0.05f, false, " Hz", 1, 0
		));
		setParam("depth", bank.params[1].createScaledSegment(
				"Depth", 1, 10, 0.5f, "", 1, 0, 0.1f
		));
		setParam("waveform", bank.params[2].choiceBinding(
				waveformOptions()
		));
		setParam("w", bank.params[3].sliderBinding(
				"Width", 0f, 0.7f, 0.1f, false, "", 0, 0
		));
	}

	@Override public final String getModuleName() { return "Tremolo"; }

	@Override public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

	/**
	 * Builds a new ChoiceScale on every call, so each module gets its own instance. It holds five
	 * entries, Sine through Reverse Saw, each carrying the same number twice, 0 through 4.
	 */
	static ChoiceScale waveformOptions() {
		return new ChoiceScale("Waveform", new TextChoice[] {
			new TextChoice("Sine", 0, 0),
			new TextChoice("Square", 1, 1),
			new TextChoice("Triangle", 2, 2),
			new TextChoice("Saw", 3, 3),
			new TextChoice("Reverse Saw", 4, 4)
		});
	}

}

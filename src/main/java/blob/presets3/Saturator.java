/*
 * Builds the Saturator page with pad, drive, bias, mode, tilt, level, and low- and high-frequency
 * shaping controls.
 */
package blob.presets3;

import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class Saturator extends ModulePage<Rack<?>>
{
	public Saturator(Rack<?> rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// Every index 0–9 is bound exactly once: drive 0, level 1, mode 2, bias 3, tilt 4, Lo-Cut
		// 5, LF Punch 6, HF 7, HF slope 8 and pad 9.
		setParam( "pad", bank.params[ 9].toggleBinding( "Pad", 1));
		setParam( "drive", bank.params[ 0].sliderBinding( "Drive", -40, 10, 0.5f, " dB", 1, 0));
		setParam( "bias", bank.params[ 3].sliderBinding( "Bias", 0, 5, 1, false, "", 0, 0));
		setParam( "mode", bank.params[ 2].bindEnum( "Mode", new String[] {"A", "B", "C", "D", "E"}, 0));
		setParam( "tilt", bank.params[ 4].knobBinding( "Tilt"));
		setParam( "lvl", bank.params[ 1].sliderBinding( "Level", -40, 10, 0.5f, " dB", 1, 0));
		setParam( "lfPunch", bank.params[ 6].toggleBinding( "LF Punch", 1));
		setParam( "lf", bank.params[ 5].knobBinding( "Lo-Cut"));
		setParam( "hf", bank.params[ 7].knobBinding( "HF"));
		setParam( "hfSlope", bank.params[ 8].bindEnum( "HF-Slope", new String[] {"6dB", "12dB"}, 0));
	}

	@Override
	public final String getModuleName()
	{
		return "Saturator";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DISTORTION;
	}
}

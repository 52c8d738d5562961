package blob.presets3;

import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

/**
 * Full saturator page; bias here is a 0..5 slider rather than the toggle used by
 * EssentialSaturator.
 */
public final class Saturator extends ModulePage<Rack<?>>
{
	public Saturator(Rack<?> rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		setParam( "pad", channel.params[ 9].toggleBinding( "Pad", 1));
		setParam( "drive", channel.params[ 0].sliderBinding( "Drive", -40, 10, 0.5f, " dB", 1, 0));
		setParam( "bias", channel.params[ 3].sliderBinding( "Bias", 0, 5, 1, false, "", 0, 0));
		setParam( "mode", channel.params[ 2].bindEnum( "Mode", new String[] {"A", "B", "C", "D", "E"}, 0));
		setParam( "tilt", channel.params[ 4].knobBinding( "Tilt"));
		setParam( "lvl", channel.params[ 1].sliderBinding( "Level", -40, 10, 0.5f, " dB", 1, 0));
		setParam( "lfPunch", channel.params[ 6].toggleBinding( "LF Punch", 1));
		setParam( "lf", channel.params[ 5].knobBinding( "Lo-Cut"));
		setParam( "hf", channel.params[ 7].knobBinding( "HF"));
		setParam( "hfSlope", channel.params[ 8].bindEnum( "HF-Slope", new String[] {"6dB", "12dB"}, 0));
	}

	@Override
	public final String getName7()
	{
		return "Saturator";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DISTORTION;
	}
}

package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.config3.Options;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

/**
 * Stereo Delay effect: binds twelve channel parameters, eqBands 0 through 11.
 */
public final class StereoDelay extends BaseEffect {

	public StereoDelay(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		addParam("mix", channel.eqBands[0].simpleSliderBinding("Mix", 2f));
		// Time spans 1 to 3000 ms on a linear scale with whole-millisecond display.
		addParam("t", channel.eqBands[1].sliderBindingFull("Time", 1f, 3000f, 1f, false, " ms", 0, 0f, 3));
		// The mode choice index follows the array order ST, X, M; reordering it changes which
		// value each label sends.
		addParam(ParamKeys.mode, channel.eqBands[2].choiceBinding("Mode", new String[]{"ST", "X", "M"}));
		addParam("factorL", channel.eqBands[3].optionBinding("Factor L", Options.DEFAULT));
		addParam("factorR", channel.eqBands[4].optionBinding("Factor R", Options.DEFAULT));
		addParam("offsetLR", channel.eqBands[5].offsetBinding("Offset L/R", 1f));
		addParam("lc", channel.eqBands[6].lowCutBinding("Lo Cut"));
		addParam("hi", channel.eqBands[7].highCutBinding("Hi-Cut"));
		addParam("feedLocut", channel.eqBands[8].lowCutBinding("Feed Lo-Cut"));
		addParam("feedL", channel.eqBands[9].simpleSliderBinding("Feed L", 2f));
		addParam("feedR", channel.eqBands[10].simpleSliderBinding("Feed R", 2f));
		addParam("feedHicut", channel.eqBands[11].highCutBinding("Feed Hi-Cut"));
	}

	@Override
	public final String getName7() {
		return "Stereo Delay";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_10";
	}
}

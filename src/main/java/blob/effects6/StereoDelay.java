/*
 * Binds bands 0 to 11 of the channel to delay parameters when reset runs. Bands 0–7 cover mix,
 * time, mode, per-side factors, offset and the output cut filters. Bands 8–11 cover the feedback
 * path: lo-cut, left amount, right amount, then hi-cut. The getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.config3.Options;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class StereoDelay extends BaseEffect {

	public StereoDelay(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		setParam("mix", channel.eqBands[0].simpleSliderBinding("Mix", 2f));
		setParam("t", channel.eqBands[1].sliderBindingFull("Time", 1f, 3000f, 1f, false, " ms", 0, 0f, 3));
		// Choices are offered in array order: ST, then X, then M.
		setParam(ParamKeys.mode, channel.eqBands[2].choiceBinding("Mode", new String[]{"ST", "X", "M"}));
		// Factor L and Factor R share the Options.ratios array, so changing that list changes both
		// parameters.
		setParam("factorL", channel.eqBands[3].choiceBinding("Factor L", Options.ratios));
		setParam("factorR", channel.eqBands[4].choiceBinding("Factor R", Options.ratios));
		setParam("offsetLR", channel.eqBands[5].centeredBinding("Offset L/R", 1f));
		setParam("lc", channel.eqBands[6].lowCutBinding("Lo Cut"));
		// The key hi names a hi-cut binding here, as it does in StereoPitch.
		setParam("hi", channel.eqBands[7].highCutBinding("Hi-Cut"));
		// Unlike the output cuts at bands 6 and 7, the feedback lo-cut and hi-cut sit at either
		// end of the feedback bands.
		setParam("feedLocut", channel.eqBands[8].lowCutBinding("Feed Lo-Cut"));
		setParam("feedL", channel.eqBands[9].simpleSliderBinding("Feed L", 2f));
		setParam("feedR", channel.eqBands[10].simpleSliderBinding("Feed R", 2f));
		setParam("feedHicut", channel.eqBands[11].highCutBinding("Feed Hi-Cut"));
	}

	@Override
	public final String getModuleName() {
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

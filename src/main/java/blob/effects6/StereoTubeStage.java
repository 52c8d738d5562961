/*
 * Binds bands 0 to 9 of the channel to tube-stage parameters when reset runs: drive, even and odd
 * harmonics, level, a lo-cut and hi-cut pair, then low and high shelf gain and frequency. The
 * getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoTubeStage extends BaseEffect {

	public StereoTubeStage(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		setParam("drive", channel.eqBands[0].simpleSliderBinding("Drive", 5f));
		setParam("evenHar", channel.eqBands[1].simpleSliderBinding("Even Har", 2f));
		setParam("oddHar", channel.eqBands[2].simpleSliderBinding("Odd Har", 2f));
		// Level, Lo Gain and Hi Gain all use levelBinding, which takes only a label.
		setParam("setlevel", channel.eqBands[3].levelBinding("Level"));
		// Both cut filters are plain sliders with explicit units (Hz and kHz) rather than the cut
		// bindings used elsewhere.
		setParam("lc", channel.eqBands[4].sliderBinding("Lo-Cut", 20f, 200f, 50f, true, " Hz", 1, 0f));
		setParam("hi", channel.eqBands[5].sliderBinding("Hi-Cut", 4f, 20f, 50f, true, " kHz", 1, 0f));
		setParam("loGain", channel.eqBands[6].levelBinding("Lo Gain"));
		setParam("loFreq", channel.eqBands[7].sliderBinding("Lo Freq", 50f, 400f, 50f, true, " Hz", 0, 0f));
		setParam("hiGain", channel.eqBands[8].levelBinding("Hi Gain"));
		setParam("hiFreq", channel.eqBands[9].sliderBinding("Hi Freq", 1f, 10f, 50f, true, " kHz", 1, 0f));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Tube Stage";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DISTORTION;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_58";
	}
}

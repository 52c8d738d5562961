/*
 * Binds bands 0 to 6 of the channel to imager parameters when reset runs. Bands 0–2 are three pan
 * controls over the same span. Bands 3–5 are shelf gain, frequency and Q. Band 6 is output level.
 * The getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoImager extends BaseEffect {

	public StereoImager(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		// The three pan sliders share the same arguments, a span from -100f to 100f.
		setParam("pan", channel.eqBands[0].sliderBinding("Pan", -100f, 100f, 2f, false, "", 0, 0f));
		setParam("mPan", channel.eqBands[1].sliderBinding("M Pan", -100f, 100f, 2f, false, "", 0, 0f));
		setParam("stPan", channel.eqBands[2].sliderBinding("St Pan", -100f, 100f, 2f, false, "", 0, 0f));
		setParam("shvGain", channel.eqBands[3].sliderBinding("Shv Gain", 0f, 12f, 0.5f, false, " dB", 1, 0f));
		setParam("shvFreq", channel.eqBands[4].sliderBinding("Shv Freq", 100f, 1000f, 50f, true, " Hz", 0, 0f));
		setParam("shvQ", channel.eqBands[5].sliderBinding("Shv Q", 1f, 10f, 50f, true, "", 2, 0f));
		// levelBinding takes only a label, and the same call is used for StereoTubeStage's level.
		setParam("setlevel", channel.eqBands[6].levelBinding("Level"));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Imager";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.SPATIAL;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_52";
	}
}

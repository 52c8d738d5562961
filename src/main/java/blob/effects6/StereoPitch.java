/*
 * Binds bands 0 to 5 of the channel to pitch-shift parameters when reset runs: semitones, cents,
 * delay, lo-cut, hi-cut and mix. The getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoPitch extends BaseEffect {

	public StereoPitch(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		// Semitone and cent shifts are kept on separate bands, 0 and 1, so a full shift combines
		// both.
		setParam("semi", channel.eqBands[0].sliderBinding("Semi", -12f, 12f, 1f, false, "", 0, 0f));
		setParam("cents", channel.eqBands[1].sliderBinding("Cents", -50f, 50f, 1f, false, "", 0, 0f));
		setParam("delay", channel.eqBands[2].sliderBinding("Delay", 1f, 500f, 50f, true, " ms", 1, 0f));
		setParam("lc", channel.eqBands[3].lowCutBinding("Lo Cut"));
		// Hi-cut is a plain slider in kHz here, not the highCutBinding used by the chorus, delay
		// and flanger.
		setParam("hi", channel.eqBands[4].sliderBinding("HiCut", 2f, 20f, 50f, true, " kHz", 1, 0f));
		setParam("mix", channel.eqBands[5].simpleSliderBinding("Mix", 2f));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Pitch";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.PITCH;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_59";
	}
}

package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

/**
 * Binds bands 0 to 10 of the channel to EQ parameters when reset runs. Bands 0–1 are an active
 * toggle and gain. Bands 2–9 are low and high sections with sliders and fixed frequency lists.
 * Band 10 is a transformer toggle. The getters return constants.
 */
public final class StereoXtecEq1 extends BaseEffect {

	public StereoXtecEq1(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		setParam("active", channel.eqBands[0].toggleBinding("Active", 1));
		// Same gain slider arguments as SoundMaxer's per-slot gain.
		setParam("gain", channel.eqBands[1].sliderBinding("Gain", -12f, 12f, 0.5f, false, " dB", 1, 0f));
		setParam("loBoost", channel.eqBands[2].sliderBinding("Lo Boost", 0f, 10f, 0.1f, false, "", 1, 0f));
		// The choice order follows this array, so inserting an entry shifts every later choice by
		// one position.
		setParam("loFreq", channel.eqBands[3].choiceBinding("Lo Freq", new String[]{"20", "30", "60", "100"}));
		setParam("loAtt", channel.eqBands[4].sliderBinding("Lo Att", 0f, 10f, 0.1f, false, "", 1, 0f));
		setParam("hiWidth", channel.eqBands[5].sliderBinding("Hi Width", 0f, 10f, 0.1f, false, "", 1, 0f));
		setParam("hiBoost", channel.eqBands[6].sliderBinding("Hi Boost", 0f, 10f, 0.1f, false, "", 1, 0f));
		setParam("hiFreq", channel.eqBands[7].choiceBinding("Hi Freq", new String[]{"3k", "4k", "5k", "8k", "10k", "12k", "16k"}));
		setParam("hiAtt", channel.eqBands[8].sliderBinding("Hi Att", 0f, 10f, 0.1f,false, "", 1, 0f));
		// Att Select has its own list, separate from the Hi Freq choices.
		setParam("attSelect", channel.eqBands[9].choiceBinding("Att Select", new String[]{"5k", "10k", "20k"}));
		setParam("transformer", channel.eqBands[10].toggleBinding("Transformer", 1));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Xtec EQ1";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.EQ;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_33";
	}
}

/*
 * Binds bands 0 to 11 of the channel to flanger parameters when reset runs. Bands 0–8 follow the
 * same keys as StereoChorus. Bands 9–11 add feedback lo-cut, hi-cut and amount. The getters return
 * constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoFlanger extends BaseEffect {

	public StereoFlanger(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		setParam("speed", channel.eqBands[0].sliderBindingFull("Speed", 0.05f, 5.0f, 50f, true, " Hz", 2, 0f, 3));
		setParam("depthL", channel.eqBands[1].simpleSliderBinding("Depth L", 5f));
		setParam("depthR", channel.eqBands[2].simpleSliderBinding("Depth R", 5f));
		// Same keys as the chorus delays, but the numeric arguments differ (20f rather than 50f,
		// and 2 rather than 1).
		setParam("tl", channel.eqBands[3].sliderBinding("Delay L", 0.5f, 20f, 50f, true, " ms", 2, 0f));
		setParam("tr",  channel.eqBands[4].sliderBinding("Delay R", 0.5f, 20f, 50f, true, " ms", 2, 0f));
		setParam("mix", channel.eqBands[5].simpleSliderBinding("Mix", 2f));
		setParam("setlowcut", channel.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("sethighcut", channel.eqBands[7].highCutBinding("Hi-Cut"));
		setParam("phase", channel.eqBands[8].sliderBinding("Phase", 0f, 180f, 5f, false, "", 0, 0f));
		// The feedback cut filters come before the feedback amount, which is on the last band, 11.
		setParam("feedLocut", channel.eqBands[9].lowCutBinding("Feed LoCut"));
		setParam("feedHicut", channel.eqBands[10].highCutBinding("Feed HiCut"));
		// The numeric range here runs from negative to positive, -90f to 90f, with a percent unit.
		setParam("feed", channel.eqBands[11].sliderBinding("Feed", -90f, 90f, 5f, false, " %", 0, 0f));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Flanger";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_14";
	}
}

/*
 * Binds bands 0 to 10 of the channel to chorus parameters when reset runs. Depth and delay get
 * separate left and right bands: 1 and 2 for depth, 3 and 4 for delay. The getters return
 * constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoChorus extends BaseEffect {

	public StereoChorus(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		// sliderBindingFull takes one more trailing argument (3) than sliderBinding; Speed is
		// bound the same way in StereoFlanger and StereoPhaser.
		setParam("speed", channel.eqBands[0].sliderBindingFull("Speed", 0.05f, 5.0f, 50f, true, " Hz", 2, 0f, 3));
		setParam("depthL", channel.eqBands[1].simpleSliderBinding("Depth L", 5f));
		setParam("depthR", channel.eqBands[2].simpleSliderBinding("Depth R", 5f));
		// The keys tl and tr pair with bands 3 and 4, left first, and the same keys are used in
		// StereoFlanger.
		setParam("tl", channel.eqBands[3].sliderBinding("Delay L", 0.5f, 50f, 50f, true, " ms", 1, 0f));
		setParam("tr", channel.eqBands[4].sliderBinding("Delay R", 0.5f, 50f, 50f, true, " ms", 1, 0f));
		setParam("mix", channel.eqBands[5].simpleSliderBinding("Mix", 2f));
		// The cut bindings take only a label, so no numeric range is given at this call.
		setParam("setlowcut", channel.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("sethighcut", channel.eqBands[7].highCutBinding("Hi-Cut"));
		setParam("phase", channel.eqBands[8].sliderBinding("Phase", 0f, 180f, 5f, false, "", 0, 0f));
		setParam("wave", channel.eqBands[9].simpleSliderBinding("Wave", 5f));
		setParam("spread", channel.eqBands[10].simpleSliderBinding("Spread", 5f));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Chorus";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_13";
	}
}

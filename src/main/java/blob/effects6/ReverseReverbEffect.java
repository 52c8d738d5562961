/*
 * Binds nine reverse reverb parameters to eqBands slots 0 to 8 in reset. These are pre-delay,
 * decay, rise, diffusion, spread, level, a low cut, and a high shelf given as a frequency and a
 * gain.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class ReverseReverbEffect extends BaseEffect {
	
	public ReverseReverbEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("pDly",		channel.eqBands[0].preDelayBinding("Pre Delay"));
		// Decay carries a ms suffix, while the hall, plate, room and rich plate reverbs give decay
		// in seconds.
		setParam("decay",		channel.eqBands[1].sliderBindingFull("Decay", 140, 1000, 17, false, " ms", 0, 0, 3));
		setParam("rise",		channel.eqBands[2].sliderBinding("Rise", 0, 50, 1, false, "", 0, 0));
		setParam("diffuse",		channel.eqBands[3].sliderBinding("Diffuse", 1, 30, 1, false, "", 0, 0));
		setParam("spread",		channel.eqBands[4].sliderBinding("Spread", 0, 100, 2, false, "", 0, 0));
		setParam("setlevel",	channel.eqBands[5].levelBinding("Level"));
		setParam("setlowcut",	channel.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("hiShv",		channel.eqBands[7].sliderBinding("Hi Shv", 200, 20000, 50, true, " Hz", 0, 0));
		setParam("hiShvGain",	channel.eqBands[8].sliderBinding("Shv Gain", -30, 0, 0.5f, false, " dB", 1, 0));
	}
	
	@Override
	public String getModuleName() {
		return "Reverse Reverb";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
	
	@Override
	public String getTag() {
		// ModulationDelayEffect returns this same tag.
		return "xm32_fx_26";
	}
	
}

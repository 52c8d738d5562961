/*
 * Binds fifteen parameters for a three-tap delay to eqBands slots 0 to 14 in reset. Time, base
 * gain, base pan, feedback and the two cut filters come first. Two taps, A and B, follow, each a
 * ratio choice, a gain and a pan, and the Cross Feed, Mono and Dry toggles fill slots 12 to 14.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.config3.Options;
import blob.rack2.ModuleCategory;

public final class TapDelayEffect extends BaseEffect {
	
	public TapDelayEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("t",		channel.eqBands[0].sliderBindingFull(	"Time", 1, 3000, 10, false, " ms", 0, 0, 3));
		setParam("gBase",	channel.eqBands[1].sliderBinding("Gain Base", 2));
		setParam("pBase",	channel.eqBands[2].sliderBinding("Pan Base", 2));
		setParam("fbk",		channel.eqBands[3].sliderBinding("Feedback", 2));
		setParam("lc",		channel.eqBands[4].lowCutBinding("Lo Cut"));
		setParam("hi",		channel.eqBands[5].highCutBinding("Hi-Cut"));
		setParam("factorA",	channel.eqBands[6].choiceBinding("Factor A", Options.ratios));
		setParam("gainA",	channel.eqBands[7].sliderBinding("Gain A", 2));
		// Tap pans use centeredBinding, unlike Pan Base at slot 2, which is a plain slider.
		setParam("panA",	channel.eqBands[8].centeredBinding("Pan A", 1));
		setParam("factorB",	channel.eqBands[9].choiceBinding("Factor B", Options.ratios));
		setParam("gainB",	channel.eqBands[10].sliderBinding("Gain B", 2));
		setParam("panB",	channel.eqBands[11].centeredBinding("Pan B", 1));
		setParam("crossFeed",channel.eqBands[12].toggleBinding("Cross Feed", 1));
		setParam("mono",	channel.eqBands[13].toggleBinding("Mono", 1));
		setParam("dry",		channel.eqBands[14].toggleBinding("Dry", 1));
	}
	
	@Override
	public String getModuleName() {
		// This name differs from the class name; it is the text this module reports as its name.
		return "3 Tap Delay";
	}
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}
	@Override
	public String getTag() {
		return "xm32_fx_11";
	}
	
}

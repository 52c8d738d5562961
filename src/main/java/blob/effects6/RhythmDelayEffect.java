/*
 * Binds fifteen delay parameters to eqBands slots 0 to 14 in reset. Time, base gain, feedback, the
 * two cut filters and spread come first. Slots 6 to 11 hold three taps, A, B and C, each a ratio
 * choice followed by a gain. Slots 12 to 14 hold the CrossFeed, Mono and Dry toggles.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.config3.Options;
import blob.rack2.ModuleCategory;

public final class RhythmDelayEffect extends BaseEffect {
	
	public RhythmDelayEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		// Time passes 1 as its fourth argument, where TapDelayEffect passes 10.
		setParam("t",			channel.eqBands[0].sliderBindingFull(	"Time", 1, 3000, 1, false, " ms", 0, 0, 3));
		setParam("gainBase",	channel.eqBands[1].sliderBinding("Gain Base", 2));
		setParam("fbk",			channel.eqBands[2].sliderBinding("Feedback", 2));
		setParam("lc",			channel.eqBands[3].lowCutBinding("Lo Cut"));
		setParam("hi",			channel.eqBands[4].highCutBinding("Hi-Cut"));
		setParam("spread",		channel.eqBands[5].sliderBinding("Spread", 0, 6, 1, false, "", 0, 0));
		// All three factors take their choices from the shared Options.ratios array, so every tap
		// offers the same list.
		setParam("factorA",		channel.eqBands[6].choiceBinding("Factor A", Options.ratios));
		setParam("gainA",		channel.eqBands[7].sliderBinding("Gain A", 2));
		setParam("factorB",		channel.eqBands[8].choiceBinding("Factor B", Options.ratios));
		setParam("gainB",		channel.eqBands[9].sliderBinding("Gain B", 2));
		setParam("factorC",		channel.eqBands[10].choiceBinding("Factor C", Options.ratios));
		setParam("gainC",		channel.eqBands[11].sliderBinding("Gain C", 2));
		setParam("crossfeed",	channel.eqBands[12].toggleBinding("CrossFeed", 1));
		setParam("mono",		channel.eqBands[13].toggleBinding("Mono", 1));
		setParam("dry",			channel.eqBands[14].toggleBinding("Dry", 1));
	}
	
	@Override
	public String getModuleName() {
		return "Rhythm Delay";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}
	
	@Override
	public String getTag() {
		return "xm32_fx_12";
	}
	
}

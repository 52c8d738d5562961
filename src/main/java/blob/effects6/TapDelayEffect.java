package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.config3.Options;
import blob.rack2.ModuleCategory;

/**
 * Three-tap delay whose reset binds fifteen parameters to eqBands slots 0 to 14 in order, so the
 * channel must provide at least fifteen bands.
 */
public final class TapDelayEffect extends BaseEffect {
	
	public TapDelayEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		// Time runs from 1 to 3000 ms with a step of 10; ModulationDelayEffect and
		// RhythmDelayEffect use the same range with a step of 1.
		addParam("t",		channel.eqBands[0].sliderBindingFull(	"Time", 1, 3000, 10, false, " ms", 0, 0, 3));
		addParam("gBase",	channel.eqBands[1].sliderBinding("Gain Base", 2));
		addParam("pBase",	channel.eqBands[2].sliderBinding("Pan Base", 2));
		addParam("fbk",		channel.eqBands[3].sliderBinding("Feedback", 2));
		addParam("lc",		channel.eqBands[4].lowCutBinding("Lo Cut"));
		addParam("hi",		channel.eqBands[5].highCutBinding("Hi-Cut"));
		addParam("factorA",	channel.eqBands[6].optionBinding("Factor A", Options.factor));
		addParam("gainA",	channel.eqBands[7].sliderBinding("Gain A", 2));
		// Pan A and Pan B use centered bindings, while the base pan at slot 2 uses a plain slider.
		addParam("panA",	channel.eqBands[8].centeredBinding("Pan A", 1));
		addParam("factorB",	channel.eqBands[9].optionBinding("Factor B", Options.factor));
		addParam("gainB",	channel.eqBands[10].sliderBinding("Gain B", 2));
		addParam("panB",	channel.eqBands[11].centeredBinding("Pan B", 1));
		addParam("crossFeed",channel.eqBands[12].toggleBinding("Cross Feed", 1));
		addParam("mono",	channel.eqBands[13].toggleBinding("Mono", 1));
		addParam("dry",		channel.eqBands[14].toggleBinding("Dry", 1));
	}
	
	@Override
	public String getName7() {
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

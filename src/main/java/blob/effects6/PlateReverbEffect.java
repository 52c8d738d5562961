/*
 * Binds twelve plate reverb parameters to eqBands slots 0 to 11 in reset. The layout follows the
 * hall reverb up to bass multiplier; after it come a crossover and two modulation settings.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class PlateReverbEffect extends BaseEffect {
	
	public PlateReverbEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("pDly",		channel.eqBands[0].preDelayBinding("Pre Delay"));
		setParam("decay",		channel.eqBands[1].sliderBindingFull("Decay", 0.5f, 10, 50, true, " s", 2, 0, 3));
		setParam("size",		channel.eqBands[2].sliderBinding("Size", 2, 100, 2, false, "", 0, 0));
		setParam("damp",		channel.eqBands[3].sliderBinding("Damp", 1, 20, 24, true, " kHz", 2, 0));
		setParam("diff",		channel.eqBands[4].sliderBinding("Diff", 1, 30, 1, false, "", 0, 0));
		// The level key here is setlevel, where HallReverbEffect uses level.
		setParam("setlevel",	channel.eqBands[5].levelBinding("Level"));
		// Lo Cut and Hi-Cut are plain sliderBinding rows with their own numbers and a Hz suffix,
		// not lowCutBinding and highCutBinding as in the other reverbs.
		setParam("lc",			channel.eqBands[6].sliderBinding("Lo Cut", 10, 500, 50, true, " Hz", 0, 0));
		setParam("hi",			channel.eqBands[7].sliderBinding("Hi-Cut", 200, 20000, 50, true, " Hz", 0, 0));
		setParam("bassMulti",	channel.eqBands[8].sliderBinding("Bass Multi", 0.5f, 2, 50, true, "", 2, 0));
		setParam("xOver",		channel.eqBands[9].sliderBinding("X-Over", 10, 500, 50, true, " Hz", 2, 0));
		setParam("modDep",		channel.eqBands[10].sliderBinding("Mod Dep", 1, 50, 1, false, "", 0, 0));
		setParam("modSpeed",	channel.eqBands[11].sliderBinding("Mod Speed", 1, 100, 5, false, "", 0, 0));
	}
	
	@Override
	public String getModuleName() {
		return "Plate Reverb";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
	
	@Override
	public String getTag() {
		return "xm32_fx_5";
	}
	
}

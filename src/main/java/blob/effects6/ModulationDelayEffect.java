/*
 * Binds thirteen modulation-delay parameters to eqBands slots 0 to 12 in reset, then reports a
 * fixed name, the MODULATION category and a tag. Time, mode, feedback, the two cut filters, depth
 * and rate come first; slots 7 to 10 hold two more mode choices and the decay and damping
 * settings, and balance and mix close the list.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class ModulationDelayEffect extends BaseEffect {
	
	public ModulationDelayEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("t",			channel.eqBands[0].sliderBindingFull(	"Time", 1, 3000, 1, false, " ms", 0, 0, 3));
		setParam(ParamKeys.mode,	channel.eqBands[1].choiceBinding("Mode", new String[]{"Dly", "1/2", "2/3", "3/2"}));
		setParam("feed",		channel.eqBands[2].sliderBinding("Feed", 2));
		setParam("setlowcut",	channel.eqBands[3].lowCutBinding("Lo Cut"));
		setParam("sethighcut",	channel.eqBands[4].highCutBinding("Hi-Cut"));
		setParam("depth",		channel.eqBands[5].sliderBinding("Depth", 5));
		setParam("rate",		channel.eqBands[6].sliderBinding("Rate", 0.05f, 10, 50, true, " Hz", 2, 0));
		// modeA and modeB both carry the label Mode, as does the row at slot 1, so only the keys
		// and option lists tell them apart.
		setParam("modeA",		channel.eqBands[7].choiceBinding("Mode", new String[]{"Parallel", "Serial"}));
		setParam("modeB",		channel.eqBands[8].choiceBinding("Mode", new String[]{"Ambience", "Club", "Hall"}));
		setParam("decay",		channel.eqBands[9].sliderBindingFull("Decay", 1, 10, 0.5f, false, "", 1, 0, 1));
		setParam("damping",		channel.eqBands[10].sliderBinding("Damping", 1, 20, 50, true, " kHz", 2, 0));
		setParam("bal",			channel.eqBands[11].centeredBinding("Balance", 5));
		setParam("mix",			channel.eqBands[12].sliderBinding("Mix", 2));
	}
	
	@Override
	public String getModuleName() {
		return "Modulation Delay";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
	
	@Override
	public String getTag() {
		// ReverseReverbEffect returns this same tag.
		return "xm32_fx_26";
	}
	
}

package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

/**
 * Modulation delay binding thirteen parameters to eqBands slots 0 to 12.
 */
public final class ModulationDelayEffect extends BaseEffect {
	
	public ModulationDelayEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		addParam("t",			channel.eqBands[0].sliderBindingFull(	"Time", 1, 3000, 1, false, " ms", 0, 0, 3));
		// Choice indices follow array order, so reordering these strings changes the meaning of
		// saved values.
		addParam(ParamKeys.mode,	channel.eqBands[1].choiceBinding("Mode", new String[]{"Dly", "1/2", "2/3", "3/2"}));
		addParam("feed",		channel.eqBands[2].sliderBinding("Feed", 2));
		addParam("setlowcut",	channel.eqBands[3].lowCutBinding("Lo Cut"));
		addParam("sethighcut",	channel.eqBands[4].highCutBinding("Hi-Cut"));
		addParam("depth",		channel.eqBands[5].sliderBinding("Depth", 5));
		addParam("rate",		channel.eqBands[6].sliderBinding("Rate", 0.05f, 10, 50, true, " Hz", 2, 0));
		// Both choices carry the label "Mode" and are told apart only by their keys modeA and
		// modeB.
		addParam("modeA",		channel.eqBands[7].choiceBinding("Mode", new String[]{"Parallel", "Serial"}));
		addParam("modeB",		channel.eqBands[8].choiceBinding("Mode", new String[]{"Ambience", "Club", "Hall"}));
		// Decay covers 1 to 10 in steps of 0.5 on a linear scale with one decimal place.
		addParam("decay",		channel.eqBands[9].sliderBindingFull("Decay", 1, 10, 0.5f, false, "", 1, 0, 1));
		addParam("damping",		channel.eqBands[10].sliderBinding("Damping", 1, 20, 50, true, " kHz", 2, 0));
		addParam("bal",			channel.eqBands[11].centeredBinding("Balance", 5));
		addParam("mix",			channel.eqBands[12].sliderBinding("Mix", 2));
	}
	
	@Override
	public String getName7() {
		return "Modulation Delay";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
	
	@Override
	public String getTag() {
		return "xm32_fx_26";
	}
	
}

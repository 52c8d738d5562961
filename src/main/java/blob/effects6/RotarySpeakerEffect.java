/*
 * Binds eight rotary speaker parameters to eqBands slots 0 to 7 in reset. They are two speeds,
 * acceleration, distance, balance, mix, a Stop toggle and a Slow/Fast choice.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class RotarySpeakerEffect extends BaseEffect {
	
	public RotarySpeakerEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("loSpeed",		channel.eqBands[0].sliderBindingFull(	"Lo Speed", 0.1f, 4, 50, true, " Hz", 2, 0, 3));
		setParam("hiSpeed",		channel.eqBands[1].sliderBinding("Hi Speed", 2, 10, 50, true, " Hz", 2, 0));
		setParam("accelerate",	channel.eqBands[2].sliderBinding("Accelerate", 2));
		setParam("distance",	channel.eqBands[3].sliderBinding("Distance", 2));
		// Balance is a plain slider with a percent suffix here, while ModulationDelayEffect binds
		// its balance with centeredBinding.
		setParam("bal",			channel.eqBands[4].sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0));
		setParam("mix",			channel.eqBands[5].sliderBinding("Mix", 2));
		setParam("stop",		channel.eqBands[6].toggleBinding("Stop", 1));
		setParam("sF",			channel.eqBands[7].choiceBinding("S/F", new String[]{"Slow", "Fast"}));
	}
	
	@Override
	public String getModuleName() {
		return "Rotary Speaker";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
	
	@Override
	public String getTag() {
		return "xm32_fx_18";
	}
	
}

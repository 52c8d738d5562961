/*
 * Describes a hall reverb as twelve named parameters, each bound in reset to the channel's eqBands
 * slot of the same position, from pre-delay at slot 0 to the modulation control at slot 11. reset
 * must run before any parameter is read; the other methods only return fixed identity values.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class HallReverbEffect extends BaseEffect {
	
	public HallReverbEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		// Pre Del and Decay go through sliderBindingFull, which takes one trailing argument more
		// than the sliderBinding rows below.
		setParam("preDel",		channel.eqBands[0].sliderBindingFull("Pre Del", 0, 200, 2, false, " ms", 0, 0, 1));
		setParam("decay",		channel.eqBands[1].sliderBindingFull("Decay", 0.2f, 5.0f, 50, true, " s", 2, 0, 3));
		setParam("size",		channel.eqBands[2].sliderBinding("Size", 2, 100, 2, false, "", 0, 0));
		setParam("damping",		channel.eqBands[3].sliderBinding("Damping", 1, 20, 24, true, " kHz", 2, 0));
		setParam("diff",		channel.eqBands[4].sliderBinding("Diff", 1, 30, 1, false, "", 0, 0));
		setParam("level",		channel.eqBands[5].levelBinding("Level"));
		setParam("lc",			channel.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("hi",			channel.eqBands[7].highCutBinding("Hi-Cut"));
		setParam("bassMulti",	channel.eqBands[8].sliderBinding("Bass Multi", 0.5f, 2, 50, true, "", 2, 0));
		setParam("spread",		channel.eqBands[9].sliderBinding("Spread", 0, 50, 1, false, "", 0, 0));
		setParam("shape",		channel.eqBands[10].sliderBinding("Shape", 0, 250, 5, false, "", 0, 0));
		setParam("modShape",	channel.eqBands[11].sliderBinding("Mod Speed", 0, 100, 5, false, "", 0, 0));
	}
	
	@Override
	public String getModuleName() {
		return "Hall Reverb";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
	
	@Override
	public String getTag() {
		// HallReverbEffect, RoomReverbEffect and RichPlateReverbEffect all return this same tag.
		return "wing_fx_ambi_sm";
	}
	
}

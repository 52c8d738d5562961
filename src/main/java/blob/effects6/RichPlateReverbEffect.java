/*
 * Binds sixteen rich plate reverb parameters to eqBands slots 0 to 15 in reset. Its rows match
 * RoomReverbEffect except for three: size and diffuse take other numbers, and slot 10 holds Attack
 * instead of Shape. The last four slots are left and right echo times followed by left and right
 * echo feeds.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class RichPlateReverbEffect extends BaseEffect {
	
	public RichPlateReverbEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("pDly",		channel.eqBands[0].preDelayBinding("Pre Delay"));
		setParam("decay",		channel.eqBands[1].sliderBindingFull("Decay", 0.3f, 29, 50, true, " s", 2, 0, 3));
		setParam("size",		channel.eqBands[2].sliderBinding("Size", 4, 39, 1, false, "", 0, 0));
		setParam("damping",		channel.eqBands[3].sliderBinding("Damping", 1, 20, 24, true, " kHz", 2, 0));
		setParam("diffuse",		channel.eqBands[4].sliderBinding("Diffuse", 1, 30, 1, false, "", 0, 0));
		setParam("setlevel",	channel.eqBands[5].levelBinding("Level"));
		setParam("setlowcut",	channel.eqBands[6].lowCutBinding("Lo Cut"));
		setParam("sethighcut",	channel.eqBands[7].highCutBinding("Hi-Cut"));
		setParam("bassMulti",	channel.eqBands[8].sliderBinding("Bass Multi", 0.25f, 4, 50, true, "", 2, 0));
		setParam("spread",		channel.eqBands[9].sliderBinding("Spread", 0, 50, 1, false, "", 0, 0));
		// Attack is keyed by the shared dynamics attack constant rather than a string, the same
		// key MoodFilterEffect uses.
		setParam(ParamKeys.DynamicsParams.attack,	channel.eqBands[10].sliderBinding("Attack", 0, 100, 2, false, "", 0, 0));
		setParam("spin",		channel.eqBands[11].sliderBinding("Spin", 5));
		// Echo L and R at slots 12 and 13 carry a ms suffix, and the feeds at slots 14 and 15
		// carry a percent suffix.
		setParam("echoL",		channel.eqBands[12].sliderBinding("Echo L", 0, 1200, 5, false, " ms", 0, 0));
		setParam("echoR",		channel.eqBands[13].sliderBinding("Echo R", 0, 1200, 5, false, " ms", 0, 0));
		setParam("echofeedL",	channel.eqBands[14].sliderBinding("EchoFeed L", -100, 100, 2, false, " %", 0, 0));
		setParam("echofeedR",	channel.eqBands[15].sliderBinding("EchoFeed R", -100, 100, 2, false, " %", 0, 0));
	}
	
	@Override
	public String getModuleName() {
		return "Rich Plate Reverb";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
	
	@Override
	public String getTag() {
		return "wing_fx_ambi_sm";
	}
	
}

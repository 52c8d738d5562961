/*
 * Binds fourteen filter parameters to eqBands slots 0 to 13 in reset. They cover a modulation
 * section (speed, depth, wave, phase), the filter itself (resonance, base, mode, poles, drive), an
 * envelope section (env mod, attack, release, side chain) and the mix.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class MoodFilterEffect extends BaseEffect {
	
	public MoodFilterEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		setParam("speed",	channel.eqBands[0].sliderBindingFull(	"Speed", 0.05f, 20, 50, true, " Hz", 2, 0, 3));
		setParam("depth",	channel.eqBands[1].sliderBinding("Depth", 2));
		setParam("resonance",channel.eqBands[2].sliderBinding("Resonance", 5));
		setParam("base",	channel.eqBands[3].sliderBinding("Base", 20, 15000, 50, true, " Hz", 0, 0));
		// The option arrays are written as literals, so a new array is built on each reset.
		setParam("filterMode",channel.eqBands[4].choiceBinding("Mode", new String[]{"LP", "HP", "BP", "NO"}));
		setParam("mix",		channel.eqBands[5].sliderBinding("Mix", 2));
		setParam("waveType",channel.eqBands[6].choiceBinding("Wave", new String[]{"TRI", "SIN", "SAW", "SAW-", "RMP", "SQU", "RND"}));
		setParam("phase",	channel.eqBands[7].sliderBinding("Phase", 0, 180, 5, false, "", 0, 0));
		setParam("envMod",	channel.eqBands[8].sliderBinding("Env Mod", -100, 100, 5, false, " %", 0, 0));
		// Attack and release use shared ParamKeys constants, and RichPlateReverbEffect uses the
		// same attack key for its own Attack control.
		setParam(ParamKeys.DynamicsParams.attack,	channel.eqBands[9].sliderBinding("Attack", 10, 250, 50, true, " ms", 0, 0));
		setParam(ParamKeys.DynamicsParams.release,channel.eqBands[10].sliderBinding("Release", 10, 500, 50, true, " ms", 0, 0));
		setParam("drive",	channel.eqBands[11].sliderBinding("Drive", 2));
		setParam("poles",	channel.eqBands[12].choiceBinding("Poles", new String[]{"2", "4"}));
		setParam("sideChain",channel.eqBands[13].toggleBinding("Side Chain", 1));
	}
	
	@Override
	public String getModuleName() {
		return "Mood Filter";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.FILTER;
	}
	
	@Override
	public String getTag() {
		return "xm32_fx_17";
	}
	
}

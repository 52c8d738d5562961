package blob.effects5;

import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

/**
 * Clean jazz guitar amp; like the Deluxe amp its level knobs share the 1..10 scale, with a bright
 * switch and the cabinet simulation.
 */
public final class JazzCleanAmpEffect extends EffectSlotBase {

	public JazzCleanAmpEffect(EffectsBlock bank) {
		super(bank);
	}

	@Override
	public void reset() {
		// Volume and output go under the input-gain and gain keys, as on the other amps.
		Model volume = block.channels[0].floatBinding(new DeluxeAmp.AmpLevelParam("Volume"));
		setParam(DynamicsParams.inGain, volume);
		setParam("bass", block.channels[1].floatBinding(new DeluxeAmp.AmpLevelParam("Bass")));
		setParam("mid", block.channels[2].floatBinding(new DeluxeAmp.AmpLevelParam("Mid")));
		setParam("treble", block.channels[3].floatBinding(new DeluxeAmp.AmpLevelParam("Treble")));
		Model output = block.channels[4].floatBinding(new DeluxeAmp.AmpLevelParam("Output"));
		setParam(ParamKeys.gain, output);
		setParam("bright", block.channels[5].toggleBinding("Bright", 1));
		setParam("cabSim", block.channels[6].toggleBinding("Cab Sim", 1));
	}

	@Override
	public String getModuleName() {
		return "Jazz Clean Amp";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.GUITAR;
	}

	@Override
	public String getTag() {
		return "wing_fx_jazzc_sm";
	}
}

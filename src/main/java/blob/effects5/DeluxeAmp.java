/*
 * Binds a guitar amp effect: reset() puts five level controls on channels 0 to 4 and a cab-sim
 * toggle on channel 5. Volume is stored under the dynamics input-gain key and Output under the
 * general gain key, so code looking up those shared keys finds them; the other keys are plain
 * strings.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;

public final class DeluxeAmp extends EffectSlotBase {

	public DeluxeAmp(EffectsBlock bank) {
		super(bank);
	}

	@Override
	public void reset() {
		
		Model volume = bank.channels[0].floatBinding(new AmpLevelParam("Volume"));
		setParam(DynamicsParams.inGain,volume);
		
		Model bass = bank.channels[1].floatBinding(new AmpLevelParam("Bass"));
		setParam("bass",bass);
		
		Model treble = bank.channels[2].floatBinding(new AmpLevelParam("Treble"));
		setParam("treble",treble);

		Model output = bank.channels[3].floatBinding(new AmpLevelParam("Output"));
		setParam(ParamKeys.gain,output);
		
		Model sag = bank.channels[4].floatBinding(new AmpLevelParam("SAG"));
		setParam("sag",sag);
		
		Model cabSim = bank.channels[5].toggleBinding("Cab Sim", 1);
		setParam("cabSim",cabSim);
	}

	@Override
	public String getModuleName() {
		return "Deluxe Amp";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.GUITAR;
	}

	@Override
	public String getTag() {
		return "wing_fx_deluxe_sm";
	}
	
	/**
	 * Every amp level shares one axis; the public constructor passes an empty suffix to the
	 * private one.
	 */
	public static final class AmpLevelParam extends LinearAxis {
		public AmpLevelParam(String name) {
			this(name,"");
		}
		
		private AmpLevelParam(String name, String suffix) {
			super(1, 10, 0.1f, suffix, 1, name, 0);
		}
	}

}

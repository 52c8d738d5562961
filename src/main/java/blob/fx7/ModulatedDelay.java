package blob.fx7;

import blob.base2.BindingFactory.FloatBinding;
import blob.effects9.SymphonicEffect;
import blob.mixer13.ParamKeys;
import blob.model3.Model;

public final class ModulatedDelay extends SymphonicEffect {

	public ModulatedDelay(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public void reset() {
		super.reset();

		// Slot 0 and slot 2 are rebound after super.reset(), while slot 1 keeps its inherited
		// binding.
		FloatBinding p1 = ModulationParams.freqParam(effect.params[0], "Freq");
		addParam(ParamKeys.freq, p1);

		Model<Float> p3 = ModulationParams.modDelayParam(effect.params[2], "Mod. Delay");
		addParam("modDelay", p3);
	}

}

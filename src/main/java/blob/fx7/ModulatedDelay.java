/*
 * Symphonic modulation effect whose reset runs the inherited setup first, then binds the
 * modulation frequency from bank slot 0 to the freq key and the modulation delay from slot 2 to
 * "modDelay".
 */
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

		FloatBinding p1 = ModulationParams.freqParam(bank.params[0], "Freq");
		setParam(ParamKeys.freq, p1);

		Model<Float> p3 = ModulationParams.modDelayParam(bank.params[2], "Mod. Delay");
		setParam("modDelay", p3);
	}

}

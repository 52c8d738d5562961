/*
 * Flanger-based effect that keeps its parent's bindings, then binds the frequency to slot 0 and
 * the modulation delay to slot 2. It uses ModulationParams' package-private helpers, so both
 * effects share those ranges.
 */
package blob.fx7;

import blob.base2.BindingFactory;
import blob.effects9.FlangerEffect;
import blob.mixer13.ParamKeys;

public final class ModulationEffect extends FlangerEffect {

    public ModulationEffect(EffectFactory effectFactory) {
        super(effectFactory);
    }

    @Override public final void reset() {
        super.reset();
        BindingFactory.FloatBinding freq = ModulationParams.freqParam(this.bank.params[0], "Freq");
        this.setParam(ParamKeys.freq, freq);
        this.setParam("modDelay", ModulationParams.modDelayParam(this.bank.params[2], "Mod. Delay"));
    }
}

/*
 * Chorus-based effect whose reset adds a frequency on slot 0 and a modulation delay on slot 3
 * after the parent's bindings. Its two static helpers are package-private and are also used by
 * ModulationEffect.
 */
package blob.fx7;

import blob.base2.BindingFactory;
import blob.effects9.ChorusParams;
import blob.effects9.ParamFactory;
import blob.mixer13.ParamKeys;

public final class ModulationParams extends ChorusParams {

    public ModulationParams(EffectFactory effectFactory) {
        super(effectFactory);
    }

    @Override public final void reset() {
        super.reset();
        BindingFactory.FloatBinding freq = freqParam(this.bank.params[0], "Freq");
        this.setParam(ParamKeys.freq, freq);
        this.setParam("modDelay", modDelayParam(this.bank.params[3], "Mod. Delay"));
    }

    static BindingFactory.FloatBinding freqParam(ParamFactory ad, String str) {
        return ad.addIntParam(str, 0.05f, 10.0f, 0, 199, false, "", 2, 0.5f);
    }

    static BindingFactory.FloatBinding modDelayParam(ParamFactory ad, String str) {
        // These are the same float and integer ranges as GatedReverbEffect's Init Delay, but the
        // last argument is 0.0f.
        return ad.addIntParam(str, 1.0f, 500.0f, 10, 5000, false, " ms", 1, 0.0f);
    }
}

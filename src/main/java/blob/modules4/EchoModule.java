/*
 * Defines the Echo tape-delay page. It maps eight binders of a parameter effect module to gain,
 * mode, repeat, intensity, tone, echo volume and a noise toggle.
 */
package blob.modules4;

import blob.base2.NotBinding;
import blob.dynamics2.ParamEffectModule;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;

public final class EchoModule extends ModulePage<ParamEffectModule> {

    public EchoModule(final ParamEffectModule effectModule) {
        super(effectModule);
    }

    @Override
    public final void reset() {
        setParam("inGain", bank.binders[0]
                .sliderBinding("Gain", -15F, 15F, 0.5f, false, " dB", 1, 0.5f));
        // The noise toggle is wrapped in NotBinding rather than used directly.
        setParam("noise", new NotBinding(bank.binders[7]
                .toggleBinding("Noise", 1)));
        // Mode is a 1 to 7 slider in steps of 1, with no unit and 0 decimals.
        setParam("modeSelector", bank.binders[2]
                .sliderBinding("Mode", 1, 7, 1, false, "", 0, 0.0f));
        setParam("repeatRate", bank.binders[1]
                .sliderBinding("Repeat", 0, 100, 1f, false, " %", 0, 0.0f));
        setParam("intensity", bank.binders[3]
                .sliderBinding("Intensity", 1, 32, 0.5f, false, "", 0, 0.0f));
        setParam("bass", bank.binders[4]
                .createUnitFloat("Bass"));
        setParam("treble", bank.binders[5]
                .createUnitFloat("Treble"));
        setParam("echoVolume", bank.binders[6]
                .sliderBinding("Echo Vol", -15F, 15F, 0.5f, false, " dB", 1, 0.5f));
    }

    @Override
    public final String getModuleName() {
        return "Echo";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

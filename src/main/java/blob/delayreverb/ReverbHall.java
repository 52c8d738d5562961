/*
 * Sets up a two-channel hall reverb whose ten controls bind to EffectBank parameter slots 0 to 8
 * and 10, mostly through shared RevHDEffect and EarlyRefParams factories. reset is final, so
 * ReverbRoom and ReverbStage reuse this exact layout and change only the module name.
 */
package blob.delayreverb;

import blob.base2.BindingFactory;
import blob.effects9.EarlyRefParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.ParamFactory;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public class ReverbHall extends EffectBase2<EffectBase> {
    public ReverbHall(EffectBank bank) {
        super(bank, 2);
    }

    @Override
    public final void reset() {
        setParam("decay", RevHDEffect.decayParam(this.bank.params[0]));

        setParam("pDly", this.bank.params[1].addIntParam(
                "Init Delay", 1, 500,
                0, 127, false, " ms", 1, 0.0F));

        // Low ratio sits in slot 10, not slot 9, and this layout leaves slot 9 unbound.
        setParam("loRatio", RevHDEffect.lowRatioParam(this.bank.params[10]));

        setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[2]));

        setParam("diff", EarlyRefParams.diffusionParam(this.bank.params[3]));

        setParam("dens", this.bank.params[4].sliderBinding(
                "Density", 1.0F, 4.0F, 1, false, "", 0, 0.0F));

        setParam("lc", RevHDEffect.getParam(this.bank.params[5]));

        setParam("hi", RevHDEffect.lpfParam(this.bank.params[6]));

        setParam("erDly", RevHDEffect.timeParam(this.bank.params[7], "ER Delay"));

        setParam("erBal", getParam(this.bank.params[8]));
    }

    /**
     * Package-level helper also used by SpaceSimulator for its ER balance, so both effects pass
     * the same -63, 63, 0 and 126 bounds with a percent unit.
     */
    static BindingFactory.FloatBinding getParam(ParamFactory param) {
        return param.addIntParam("ER Bal", -63, 63,
                0, 126, false, " %",
                0, 0.5F);
    }

    @Override
    public String getModuleName() {
        return "Reverb Hall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}

/*
 * Two-channel reverb module that maps up to eleven bank slots onto reverb keys. reset is final, so
 * the R3 subclasses can change only the reported name.
 */
package blob.effects9;

import blob.rack2.ModuleCategory;

public class R3ReverbEffect extends EffectBase2<EffectBase> {

    /**
     * When true, reset also registers "loRatio" from slot 10; otherwise this class never binds
     * that slot.
     */
    private final boolean withLoRatio;

    public R3ReverbEffect(EffectBase bank, boolean lo) {
        super(bank, 2);
        this.withLoRatio = lo;
    }

    @Override
    public final void reset() {
        setParam("decay", RevHDEffect.decayParam(bank.params[0]));
        setParam("pDly", RevHDEffect.timeParam(bank.params[1], "Init Delay"));
        if (withLoRatio) setParam("loRatio", RevHDEffect.lowRatioParam(bank.params[10]));
        setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[2]));
        setParam("diff", EarlyRefParams.diffusionParam(bank.params[3]));
        setParam("dens", bank.params[4].addIntParam("Density", 0, 4, 0, 4, false, "", 0, 0.5f));
        setParam("lc", RevHDEffect.getParam(bank.params[5]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[6]));
        setParam("erDly", RevHDEffect.timeParam(bank.params[7], "ER Delay"));
        // Integer positions 0..126 back a displayed range of -63..63, so the step is 126 / 126 =
        // 1. fractionToValue returns the position 0..126, not the signed value.
        setParam("erRevBalance", bank.params[8].addIntParam("ER/Rev Balance", -63, 63, 0, 126, false, "", 0, 0.5f));
        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[9], "Feedback"));
    }

    @Override
    public String getModuleName() {
        return "R3Hall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}

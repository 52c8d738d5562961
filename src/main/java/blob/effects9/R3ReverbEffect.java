package blob.effects9;

import blob.rack2.ModuleCategory;

public class R3ReverbEffect extends EffectBase2<EffectBase> {

    /**
     * When true, adds Low Ratio from slot 10, which is after all the fixed slots. This leaves
     * slots 0 through 9 unchanged either way.
     */
    private final boolean withLoRatio;

    public R3ReverbEffect(EffectBase bank, boolean lo) {
        super(bank, 2);
        this.withLoRatio = lo;
    }

    @Override
    public final void reset() {
        addParam("decay", RevHDEffect.decayParam(bank.params[0]));
        addParam("pDly", RevHDEffect.timeParam(bank.params[1], "Init Delay"));
        if (withLoRatio) addParam("loRatio", RevHDEffect.lowRatioParam(bank.params[10]));
        addParam("hiRatio", RevHDEffect.highRatioParam(bank.params[2]));
        addParam("diff", EarlyRefParams.diffusionParam(bank.params[3]));
        addParam("dens", bank.params[4].addIntParam("Density", 0, 4, 0, 4, false, "", 0, 0.5f));
        addParam("lc", RevHDEffect.getParam(bank.params[5]));
        addParam("hi", RevHDEffect.lpfParam(bank.params[6]));
        addParam("erDly", RevHDEffect.timeParam(bank.params[7], "ER Delay"));
        // The index runs from 0 to 126 and is shown as -63 to 63. An initial value of 0.5 gives
        // index 63, which is the centre.
        addParam("erRevBalance", bank.params[8].addIntParam("ER/Rev Balance", -63, 63, 0, 126, false, "", 0, 0.5f));
        addParam("fbk", MonoDelayEffect.feedbackParam(bank.params[9], "Feedback"));
    }

    @Override
    public String getName7() {
        return "R3Hall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}

/*
 * Three-tap delay module (left, centre and right taps plus a separate feedback tap) that maps
 * sixteen bank parameter slots onto named bindings. The delay, feedback and note bindings come
 * from the MonoDelayEffect helpers, and the ratio and filter bindings come from RevHDEffect, so
 * these keys share their ranges with the other delay modules.
 */
package blob.effects9;

import blob.base2.BindingFactory.FloatBinding;
import blob.rack2.ModuleCategory;

public final class DelayLCREffect extends EffectBase2<EffectBase> {

    public DelayLCREffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        // The slot order is fixed: slots 0 to 3 hold the four delay times, 4 holds feedback, 5 to
        // 7 hold high ratio, HPF and LPF, 8 to 10 hold the tap levels, 11 holds the sync toggle
        // and 12 to 15 hold the per-tap notes.
        setParam("tl", MonoDelayEffect.delayParam(bank.params[0], "Delay L", 2700));
        setParam("timeC", MonoDelayEffect.delayParam(bank.params[1], "Delay C", 2700));
        setParam("tr", MonoDelayEffect.delayParam(bank.params[2], "Delay R", 2700));
        setParam("timeFb", MonoDelayEffect.delayParam(bank.params[3], "FB Delay", 2700));
        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[4], "Feedback"));
        setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[5]));
        setParam("lc", RevHDEffect.getParam(bank.params[6]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[7]));
        setParam("levelL", levelParam(bank.params[8], "Level L"));
        setParam("levelC", levelParam(bank.params[9], "Level C"));
        setParam("levelR", levelParam(bank.params[10], "Level R"));
        setParam("bpmSync", bank.params[11].toggleBinding("BPM Sync", 1));
        setParam("noteL", MonoDelayEffect.noteParam(bank.params[12], "Note L"));
        setParam("noteC", MonoDelayEffect.noteParam(bank.params[13], "Note C"));
        setParam("noteR", MonoDelayEffect.noteParam(bank.params[14], "Note R"));
        setParam("noteFb", MonoDelayEffect.noteParam(bank.params[15], "Note FB"));
    }

    /**
     * Builds an integer range of 0 to 100 on the non-logarithmic ScaledIntParam, so the step is
     * (100 - 0) / (100 - 0) = 1. The final argument, 1, is passed as the initial value.
     */
    public static FloatBinding levelParam(ParamFactory params, String name) {
        return params.addIntParam(name, 0, 100, 0, 100, false, "", 0, 1);
    }

    @Override
    public final String getModuleName() {
        return "DelayLCR";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

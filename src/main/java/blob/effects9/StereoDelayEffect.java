/*
 * Two-tap delay module with independent left and right delay times, feedbacks and notes, plus a
 * shared high ratio, filters and BPM sync, across ten bank slots. The builders come from
 * MonoDelayEffect and RevHDEffect, so these keys use the same ranges as the mono delay.
 */
package blob.effects9;

import blob.rack2.ModuleCategory;

public class StereoDelayEffect extends EffectBase2<EffectBase> {

    public StereoDelayEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public void reset() {
        setParam("tl", MonoDelayEffect.delayParam(bank.params[0], "Delay L", 2700));
        setParam("tr", MonoDelayEffect.delayParam(bank.params[1], "Delay R", 2700));
        setParam("fbkL", MonoDelayEffect.feedbackParam(bank.params[2], "Feedback L"));
        setParam("fbkR", MonoDelayEffect.feedbackParam(bank.params[3], "Feedback R"));
        setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[4]));
        setParam("lc", RevHDEffect.getParam(bank.params[5]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[6]));
        setParam("bpmSync", bank.params[7].toggleBinding("BPM Sync", 1));
        setParam("noteL", MonoDelayEffect.noteParam(bank.params[8], "Note L"));
        setParam("noteR", MonoDelayEffect.noteParam(bank.params[9], "Note R"));
    }

    @Override
    public final String getModuleName() {
        return "StereoDelay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}

/*
 * Ping-pong delay module whose slot layout and keys match MonoDelayEffect exactly. Slots 0 to 6
 * hold delay time (up to 2700), feedback, high ratio, HPF, LPF, BPM sync and note, and only the
 * module name differs.
 */
package blob.effects9;

import blob.rack2.ModuleCategory;

public class PingPongDelayEffect extends EffectBase2<EffectBase> {

    public PingPongDelayEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public void reset() {
        setParam("t", MonoDelayEffect.delayParam(bank.params[0], "Delay", 2700));
        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[1], "Feedback"));
        setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[2]));
        setParam("lc", RevHDEffect.getParam(bank.params[3]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[4]));
        setParam("bpmSync", bank.params[5].toggleBinding("BPM Sync", 1));
        setParam("note", MonoDelayEffect.noteParam(bank.params[6], "Note"));
    }

    @Override
    public final String getModuleName() {
        return "PingPongDelay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

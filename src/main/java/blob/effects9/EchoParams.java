/*
 * Echo module: reset binds fifteen bank slots to four delay times, three feedback amounts, a high
 * ratio, two filters, a BPM sync toggle and four notes, using helpers from MonoDelayEffect and
 * RevHDEffect.
 */
package blob.effects9;

import blob.rack2.ModuleCategory;

public class EchoParams extends EffectBase2<EffectBase> {
    public EchoParams(EffectBase host) {
        super(host, 1);
    }

    @Override
    public void reset() {
        // All four delay times pass the same 1350 to MonoDelayEffect.delayParam.
        this.setParam("tl", MonoDelayEffect.delayParam(this.bank.params[0], "Delay L", 1350.0f));
        this.setParam("tr", MonoDelayEffect.delayParam(this.bank.params[1], "Delay R", 1350.0f));
        this.setParam("timeFbL", MonoDelayEffect.delayParam(this.bank.params[2], "Delay FB L", 1350.0f));
        this.setParam("timeFbR", MonoDelayEffect.delayParam(this.bank.params[3], "Delay FB R", 1350.0f));
        // Slots 4 to 6 are the L, R and X feedback amounts.
        this.setParam("fbkL", MonoDelayEffect.feedbackParam(this.bank.params[4], "Feedback L"));
        this.setParam("fbkR", MonoDelayEffect.feedbackParam(this.bank.params[5], "Feedback R"));
        this.setParam("fbkX", MonoDelayEffect.feedbackParam(this.bank.params[6], "Feedback X"));
        this.setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[7]));
        this.setParam("lc", RevHDEffect.getParam(this.bank.params[8]));
        this.setParam("hi", RevHDEffect.lpfParam(this.bank.params[9]));
        // Slot 10 holds the sync toggle; the notes in slots 11 to 14 follow the same L, R, FB L,
        // FB R order as the delay times in slots 0 to 3.
        this.setParam("bpmSync", this.bank.params[10].toggleBinding("BPM Sync", 1));
        this.setParam("noteL", MonoDelayEffect.noteParam(this.bank.params[11], "Note L"));
        this.setParam("noteR", MonoDelayEffect.noteParam(this.bank.params[12], "Note R"));
        this.setParam("noteFbL", MonoDelayEffect.noteParam(this.bank.params[13], "Note FB L"));
        this.setParam("noteFbR", MonoDelayEffect.noteParam(this.bank.params[14], "Note FB R"));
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

package blob.fx6;

import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

/**
 * Echo uses params 0 to 15: delays, feedback, filters, sync and notes.
 */
public final class EchoPanel extends EffectBase2<EffectBase> {

    public EchoPanel(OperatorSection context) {
        super(context, 1);
    }

    @Override
    public final void reset() {
        // Each delay time tops out at 1350 ms.
        put("tl", MonoDelayEffect.delayParam(bank.params[0], "Delay L", 1350));
        put("tr", MonoDelayEffect.delayParam(bank.params[1], "Delay R", 1350));
        put("timeFbL", MonoDelayEffect.delayParam(bank.params[2], "Delay FB L", 1350));
        put("timeFbR", MonoDelayEffect.delayParam(bank.params[3], "Delay FB R", 1350));
        put("fbkL", ParamFactory.percentParam(bank.params[4], "Feedback L"));
        put("fbkR", ParamFactory.percentParam(bank.params[5], "Feedback R"));
        put("fbkLr", ParamFactory.percentParam(bank.params[6], "Feedback L->R"));
        put("fbkRl", ParamFactory.percentParam(bank.params[7], "Feedback R->L"));
        put("hiRatio"
                , ParamFactory.highRatioParam(bank.params[8]));
        put("lc", RevHDEffect.getParam(bank.params[9]));
        put("hi", ParamFactory.lowPassParam(bank.params[10]));
        put("bpmSync", bank.params[11].toggleBinding("BPM Sync", 1));
        put("noteL", MonoDelay.noteParam(bank.params[12], "Note L"));
        put("noteR", MonoDelay.noteParam(bank.params[13], "Note R"));
        put("noteFbL", MonoDelay.noteParam(bank.params[14], "Note FB L"));
        put("noteFbR", MonoDelay.noteParam(bank.params[15], "Note FB R"));
    }

    @Override
    public final String getName() {
        return "Echo";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}

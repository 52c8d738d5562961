/*
 * A stereo echo module that, on reset, maps raw parameters 0 to 15 to named controls. These are
 * four delay times and four feedback amounts, the two cross feeds included. Then come high ratio,
 * low cut, low pass and BPM sync, and four note values labelled like the four delay times.
 */
package blob.fx6;

import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public final class EchoPanel extends EffectBase2<EffectBase> {

    public EchoPanel(OperatorSection context) {
        super(context, 1);
    }

    @Override
    public final void reset() {
        // Each of the four delay times runs up to 1350 ms. They are built by
        // MonoDelayEffect.delayParam, not by the ParamFactory builder used in the other panels.
        setParam("tl", MonoDelayEffect.delayParam(bank.params[0], "Delay L", 1350));
        setParam("tr", MonoDelayEffect.delayParam(bank.params[1], "Delay R", 1350));
        setParam("timeFbL", MonoDelayEffect.delayParam(bank.params[2], "Delay FB L", 1350));
        setParam("timeFbR", MonoDelayEffect.delayParam(bank.params[3], "Delay FB R", 1350));
        // Feedback uses the percent builder: -99 to 99 with span 198.
        setParam("fbkL", ParamFactory.percentParam(bank.params[4], "Feedback L"));
        setParam("fbkR", ParamFactory.percentParam(bank.params[5], "Feedback R"));
        setParam("fbkLr", ParamFactory.percentParam(bank.params[6], "Feedback L->R"));
        setParam("fbkRl", ParamFactory.percentParam(bank.params[7], "Feedback R->L"));
        setParam("hiRatio"
                , ParamFactory.highRatioParam(bank.params[8]));
        setParam("lc", RevHDEffect.getParam(bank.params[9]));
        setParam("hi", ParamFactory.lowPassParam(bank.params[10]));
        // BPM sync sits at index 11 here but at 13 in DualPitchPanel, so parameter indexes are set
        // per module.
        setParam("bpmSync", bank.params[11].toggleBinding("BPM Sync", 1));
        setParam("noteL", MonoDelay.makeParam(bank.params[12], "Note L"));
        setParam("noteR", MonoDelay.makeParam(bank.params[13], "Note R"));
        setParam("noteFbL", MonoDelay.makeParam(bank.params[14], "Note FB L"));
        setParam("noteFbR", MonoDelay.makeParam(bank.params[15], "Note FB R"));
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

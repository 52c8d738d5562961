package blob.effects9;

import blob.rack2.ModuleCategory;

public class EchoParams extends EffectBase2<EffectBase> {
    public EchoParams(EffectBase host) {
        super(host, 1);
    }

    @Override
    public void reset() {
        // All four Echo delay times share a 1350 ms maximum. Params 0 to 14 are each bound once,
        // in order.
        this.addParam("tl", MonoDelayEffect.delayParam(((EffectBase) this.bank).params[0], "Delay L", 1350.0f));
        this.addParam("tr", MonoDelayEffect.delayParam(((EffectBase) this.bank).params[1], "Delay R", 1350.0f));
        this.addParam("timeFbL", MonoDelayEffect.delayParam(((EffectBase) this.bank).params[2], "Delay FB L", 1350.0f));
        this.addParam("timeFbR", MonoDelayEffect.delayParam(((EffectBase) this.bank).params[3], "Delay FB R", 1350.0f));
        this.addParam("fbkL", MonoDelayEffect.feedbackParam(((EffectBase) this.bank).params[4], "Feedback L"));
        this.addParam("fbkR", MonoDelayEffect.feedbackParam(((EffectBase) this.bank).params[5], "Feedback R"));
        this.addParam("fbkX", MonoDelayEffect.feedbackParam(((EffectBase) this.bank).params[6], "Feedback X"));
        this.addParam("hiRatio", RevHDEffect.highRatioParam(((EffectBase) this.bank).params[7]));
        this.addParam("lc", RevHDEffect.getParam(((EffectBase) this.bank).params[8]));
        this.addParam("hi", RevHDEffect.lpfParam(((EffectBase) this.bank).params[9]));
        this.addParam("bpmSync", ((EffectBase) this.bank).params[10].toggleBinding("BPM Sync", 1));
        this.addParam("noteL", MonoDelayEffect.noteParam(((EffectBase) this.bank).params[11], "Note L"));
        this.addParam("noteR", MonoDelayEffect.noteParam(((EffectBase) this.bank).params[12], "Note R"));
        this.addParam("noteFbL", MonoDelayEffect.noteParam(((EffectBase) this.bank).params[13], "Note FB L"));
        this.addParam("noteFbR", MonoDelayEffect.noteParam(((EffectBase) this.bank).params[14], "Note FB R"));
    }

    @Override
    public final String getName7() {
        return "Echo";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

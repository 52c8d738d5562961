/*
 * Defines the Delay->Reverb module in the reverb category. Its reset binds twelve named controls
 * to bank slots 0 to 11, building most of them through helpers shared with other effects.
 */
package blob.fx7;

import blob.effects9.DelayLCREffect;
import blob.effects9.EarlyRefParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public final class DelayReverbEffect extends EffectBase2<EffectBase> {

    public DelayReverbEffect(EffectFactory effectFactory) {
        super(effectFactory, 1);
    }

    /**
     * Each slot from 0 to 11 is bound exactly once, but not in slot order: revTime takes slot 3
     * before feedback and delay balance take slots 1 and 2, and bpmSync takes slot 10 while note
     * takes slot 11. The three level-style controls (delay balance, reverb balance, density) reuse
     * DelayLCREffect.levelParam with different labels.
     */
    @Override public final void reset() {
            this.setParam("t", MonoDelayEffect.delayParam(this.bank.params[0], "Delay", 2700.0f));
            this.setParam("revTime", ReverbHall.getParam(this.bank.params[3]));
            this.setParam("feedbackGain", MonoDelayEffect.feedbackParam(this.bank.params[1], "Fbk Gain"));
            this.setParam("delayBalance", DelayLCREffect.levelParam(this.bank.params[2], "Dly Bal"));
            this.setParam("revBalance", DelayLCREffect.levelParam(this.bank.params[9], "Rev Bal"));
            this.setParam("dens", DelayLCREffect.levelParam(this.bank.params[6], "Density"));
            this.setParam("diff", EarlyRefParams.diffusionParam(this.bank.params[5]));
            this.setParam("note", MonoDelayEffect.noteParam(this.bank.params[11], "Note"));
            this.setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[4]));
            this.setParam("lc", RevHDEffect.getParam(this.bank.params[7]));
            this.setParam("hi", RevHDEffect.lpfParam(this.bank.params[8]));
            this.setParam("bpmSync", this.bank.params[10].toggleBinding("BPM Sync", 1));
    }

    @Override public final String getModuleName() {
        return "Delay->Reverb";
    }

    @Override public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}

/*
 * Registers the stereo delay's ten controls on bank parameters 0 to 9: separate left and right
 * delay and feedback, then high ratio, low cut, high cut, BPM sync and two note controls. Each
 * delay is built with 1350, and unlike MonoDelay the high ratio comes from RevHDEffect rather than
 * ParamFactory.
 */
package blob.fx6;

import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public final class StereoDelay extends EffectBase2<EffectBase> {
    public StereoDelay(OperatorSection section) {
        super(section, 1);
    }

    @Override
    public final void reset() {
        setParam("tl", MonoDelayEffect.delayParam(this.bank.params[0], "Delay L", 1350.0F));
        setParam("tr", MonoDelayEffect.delayParam(this.bank.params[1], "Delay R", 1350.0F));
        setParam("fbkL", ParamFactory.percentParam(this.bank.params[2], "Feedback L"));
        setParam("fbkR", ParamFactory.percentParam(this.bank.params[3], "Feedback R"));
        setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[4]));
        setParam("lc", RevHDEffect.getParam(this.bank.params[5]));
        setParam("hi", ParamFactory.lowPassParam(this.bank.params[6]));
        setParam("bpmSync", this.bank.params[7].toggleBinding("BPM Sync", 1));
        // Both notes reuse MonoDelay.makeParam, so they share its 0 to 13 integer range.
        setParam("noteL", MonoDelay.makeParam(this.bank.params[8], "Note L"));
        setParam("noteR", MonoDelay.makeParam(this.bank.params[9], "Note R"));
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

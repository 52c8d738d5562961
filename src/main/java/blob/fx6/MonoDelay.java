/*
 * Registers the mono delay's seven controls on bank parameters 0 to 6: delay built by
 * MonoDelayEffect.delayParam with 2730, then feedback, high ratio, low cut, high cut, a BPM sync
 * toggle and a note control.
 */
package blob.fx6;

import blob.base2.BindingFactory;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public final class MonoDelay extends EffectBase2<EffectBase> {
    public MonoDelay(OperatorSection section) {
        super(section, 1);
    }

    @Override
    public final void reset() {
        setParam("t", MonoDelayEffect.delayParam(this.bank.params[0], "Delay", 2730.0F));
        setParam("fbk", ParamFactory.percentParam(this.bank.params[1], "Feedback"));
        setParam("hiRatio", ParamFactory.highRatioParam(this.bank.params[2]));
        setParam("lc", RevHDEffect.getParam(this.bank.params[3]));
        setParam("hi", ParamFactory.lowPassParam(this.bank.params[4]));
        setParam("bpmSync", this.bank.params[5].toggleBinding("BPM Sync", 1));
        setParam("note", makeParam(this.bank.params[6], "Note"));
    }

    /**
     * Builds an integer note parameter spanning 0 to 13 with no unit; StereoDelay reuses it for
     * both note controls, so a change here alters both modules.
     */
    public static BindingFactory.FloatBinding makeParam(blob.effects9.ParamFactory param, String name) {
        return param.addIntParam(name, 0.0F, 13.0F, 0, 13, false, "", 0, 0.0F);
    }

    @Override
    public final String getModuleName() {
        return "MonoDelay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

/*
 * Defines the GatedReverb module in the gated-reverb category. Its reset binds a two-way Type A/B
 * choice and ten more controls to bank slots 0 to 10, one control per slot. It uses the same keys
 * and slot layout as EarlyRefEffect.
 */
package blob.fx7;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.DelayLCREffect;
import blob.effects9.EarlyRefParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public class GatedReverbEffect extends EffectBase2<EffectBase> {

    public GatedReverbEffect(EffectFactory effectFactory) {
        super(effectFactory, 2);
    }

    @Override public final void reset() {
        this.setParam("type", this.bank.params[0].integerBinding(new ChoiceScale("Type A/B",
            new TextChoice[] {
                new TextChoice("Type-A", 0, 0),
                new TextChoice("Type-B", 1, 1)
            })));
        // This differs from EarlyRefEffect: room size uses 1 to 200, and Init Delay pairs 1 to 500
        // with 10 to 5000 and ends with 0.5f instead of 0.0f.
        this.setParam("roomSize", this.bank.params[1].addIntParam("Room Size", 0.1f, 20.0f, 1, 200, false, "", 0, 0.5f));
        this.setParam("liveness", this.bank.params[2].addIntParam("Liveness", 0.0f, 10.0f, 0, 10, false, "", 0, 0.5f));
        this.setParam("pDly", this.bank.params[3].addIntParam("Init Delay", 1.0f, 500.0f, 10, 5000, false, " ms", 1, 0.5f));
        this.setParam("diff", EarlyRefParams.diffusionParam(this.bank.params[4]));
        this.setParam("dens", DelayLCREffect.levelParam(this.bank.params[5], "Density"));
        this.setParam("erNumber", this.bank.params[6].addIntParam("ER Number", 1.0f, 19.0f, 1, 19, false, "", 0, 0.5f));
        this.setParam("feedbackGain", MonoDelayEffect.feedbackParam(this.bank.params[7], "Fbk Gain"));
        this.setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[8]));
        this.setParam("lc", RevHDEffect.getParam(this.bank.params[9]));
        this.setParam("hi", RevHDEffect.lpfParam(this.bank.params[10]));
    }

    /**
     * getModuleName is left overridable while reset and getCategory are final, so a subclass can
     * rename the module but keeps this slot layout and category.
     */
    @Override
    public String getModuleName() {
        return "GatedReverb";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.GATED_REVERB;
    }
}

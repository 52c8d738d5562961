/*
 * Defines the EarlyRef reverb module. Its reset binds eleven controls to bank slots 0 to 10, one
 * control per slot, starting with a six-way type choice. Some bindings are built inline with
 * addIntParam and others through helpers shared with other reverbs. GatedReverbEffect binds the
 * same keys to the same slots with different ranges.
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

public final class EarlyRefEffect extends EffectBase2<EffectBase> {

    public EarlyRefEffect(EffectFactory effectFactory) {
        super(effectFactory, 2);
    }

    @Override public final void reset() {
        // Each TextChoice carries its own array position in both integers, so the six entries run
        // from 0 for S-Hall to 5 for Spring.
        this.setParam("type", this.bank.params[0].integerBinding(new ChoiceScale("Type",
            new TextChoice[] {
                new TextChoice("S-Hall", 0, 0),
                new TextChoice("L-Hall", 1, 1),
                new TextChoice("Random", 2, 2),
                new TextChoice("Reverse", 3, 3),
                new TextChoice("Plate", 4, 4),
                new TextChoice("Spring", 5, 5)
            })));
        // Room size spans 0 to 127 in its integer pair here, where GatedReverbEffect uses 1 to
        // 200.
        this.setParam("roomSize", this.bank.params[1].addIntParam("Room Size", 0.1f, 20.0f, 0, 127, false, "", 0, 0.5f));
        this.setParam("liveness", this.bank.params[2].addIntParam("Liveness", 0.0f, 10.0f, 0, 10, false, "", 0, 0.5f));
        // Init Delay pairs 0.1 to 500 with 10 to 500, and its last argument is 0.0f, where the
        // neighbouring bindings pass 0.5f.
        this.setParam("pDly", this.bank.params[3].addIntParam("Init Delay", 0.1f, 500.0f, 10, 500, false, " ms", 1, 0.0f));
        this.setParam("diff", EarlyRefParams.diffusionParam(this.bank.params[4]));
        this.setParam("dens", DelayLCREffect.levelParam(this.bank.params[5], "Density"));
        this.setParam("erNumber", this.bank.params[6].addIntParam("ER Number", 1.0f, 19.0f, 1, 19, false, "", 0, 0.5f));
        this.setParam("feedbackGain", MonoDelayEffect.feedbackParam(this.bank.params[7], "Fbk Gain"));
        // This reads slot 8, the slot after the feedback gain on the line above.
        this.setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[8]));
        this.setParam("lc", RevHDEffect.getParam(this.bank.params[9]));
        this.setParam("hi", RevHDEffect.lpfParam(this.bank.params[10]));
    }

    @Override public final String getModuleName() {
        return "EarlyRef";
    }

    @Override public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}

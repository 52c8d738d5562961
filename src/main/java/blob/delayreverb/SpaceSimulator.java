/*
 * Sets up a two-channel room simulation that binds fifteen controls, each to a distinct EffectBank
 * parameter slot from 0 to 14. It reuses RevHDEffect, EarlyRefParams, MonoDelayEffect and
 * ReverbHall factories where the ranges match, and width, height and depth share one local size
 * factory.
 */
package blob.delayreverb;

import blob.base2.BindingFactory;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.EarlyRefParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.effects9.ParamFactory;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public final class SpaceSimulator extends EffectBase2<EffectBase> {
    public SpaceSimulator(EffectBank bank) {
        super(bank, 2);
    }

    @Override
    public final void reset() {
        // Slot 5 carries the room type as a two-entry integer choice, with Canyon at 0 and White
        // Room at 1.
        setParam("type", this.bank.params[5].integerBinding(
                new ChoiceScale("Space Type",
                        new TextChoice[]{new TextChoice("Canyon", 0, 0),
                                new TextChoice("White Room", 1, 1)})));

        // Slot order differs from call order: decay uses 0, the three sizes use 1 to 3 and
        // pre-delay uses 6, so changing one index means checking that the rest stay unique.
        setParam("decay", RevHDEffect.decayParam(this.bank.params[0]));

        setParam("pDly", RevHDEffect.timeParam(this.bank.params[6], "Init Delay"));

        setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[7]));

        setParam("diff", EarlyRefParams.diffusionParam(this.bank.params[8]));

        // Density is bound to parameter 4 and Wall Vary to parameter 9, so each keeps its own stored value.
        setParam("dens", this.bank.params[4].sliderBinding(
                "Density", 1.0F, 4.0F, 1, false, "", 0, 0.0F));

        setParam("fbk", MonoDelayEffect.feedbackParam(this.bank.params[14], "Feedback"));

        setParam("erDly", RevHDEffect.timeParam(this.bank.params[12], "ER Delay"));

        // Uses the same ER balance factory as ReverbHall, so both effects share its bounds.
        setParam("erBal", ReverbHall.getParam(this.bank.params[13]));

        setParam("w", sizeParam(this.bank.params[1], "Width"));

        setParam("height", sizeParam(this.bank.params[2], "Height"));

        setParam("dp", sizeParam(this.bank.params[3], "Depth"));

        setParam("wall", this.bank.params[9].sliderBindingFull(
                "Wall Vary", 0.0F, 30.0F, 1, false, "", 0, 0.0F, 0));

        setParam("lc", RevHDEffect.getParam(this.bank.params[10]));

        setParam("hi", RevHDEffect.lpfParam(this.bank.params[11]));
    }

    /**
     * Every size control gets the same 0.5 to 30.2 bounds over 0 to 104 with the same step
     * arguments; only the label differs.
     */
    private static BindingFactory.FloatBinding sizeParam(ParamFactory param, String label) {
        return param.addIntParam(label, 0.5F, 30.2F, 0, 104, false, "", 1, 0.2F);
    }

    @Override
    public final String getModuleName() {
        return "Space Simulator";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}

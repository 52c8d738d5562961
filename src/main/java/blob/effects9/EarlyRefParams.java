/*
 * Early reflections module: reset binds ten bank slots to type, room size, liveness, initial
 * delay, diffusion, density, feedback, high ratio and two filters, borrowing helpers from
 * RevHDEffect and MonoDelayEffect.
 */
package blob.effects9;

import blob.base2.BindingFactory;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;

public class EarlyRefParams extends EffectBase2<EffectBase> {
    public EarlyRefParams(EffectBase host) {
        super(host, 1);
    }

    @Override
    public void reset() {
        // Six types whose two numbers both equal their position, 0 to 5, bound as an integer
        // choice.
        this.setParam("type", this.bank.params[0].integerBinding(new ChoiceScale("Type", new TextChoice[]{new TextChoice("S-Hall", 0, 0), new TextChoice("L-Hall", 1, 1), new TextChoice("Random", 2, 2), new TextChoice("Reverse", 3, 3), new TextChoice("Plate", 4, 4), new TextChoice("Spring", 5, 5)})));
        // Room size spans 0.1 to 20 with integer bounds 0 and 127; liveness and density below use
        // bounds equal to their ranges.
        this.setParam("roomSize", this.bank.params[1].addIntParam("Room Size", 0.1f, 20.0f, 0, 127, false, "", 0, 0.5f));
        this.setParam("liveness", this.bank.params[2].addIntParam("Liveness", 0.0f, 10.0f, 0, 10, false, "", 0, 0.5f));
        this.setParam("pDly", RevHDEffect.timeParam(this.bank.params[3], "Init Delay"));
        this.setParam("diff", diffusionParam(this.bank.params[4]));
        this.setParam("dens", this.bank.params[5].addIntParam("Density", 0.0f, 3.0f, 0, 3, false, "", 0, 0.5f));
        this.setParam("fbk", MonoDelayEffect.feedbackParam(this.bank.params[6], "Feedback"));
        this.setParam("hiRatio", RevHDEffect.highRatioParam(this.bank.params[7]));
        this.setParam("lc", RevHDEffect.getParam(this.bank.params[8]));
        this.setParam("hi", RevHDEffect.lpfParam(this.bank.params[9]));
    }

    /**
     * Builds the 0 to 10 diffusion parameter with one integer per unit; it is public and static
     * and needs only a slot.
     */
    public static BindingFactory.FloatBinding diffusionParam(ParamFactory host) {
        return host.addIntParam("Diffusion", 0.0f, 10.0f, 0, 10, false, "", 0, 0.5f);
    }

    @Override
    public String getModuleName() {
        return "Early Ref.";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}

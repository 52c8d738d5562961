/*
 * An early reflection reverb module that, on reset, maps the section's raw parameters 0 to 10 to
 * named controls. The type parameter chooses among the six reverb shapes from reverbTypes. The
 * other controls reuse shared builders from ParamFactory, ChorusParams and RevHDEffect.
 */
package blob.fx6;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.ChorusParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public class EarlyRefPanel extends EffectBase2<EffectBase> {

    public EarlyRefPanel(OperatorSection context) {
        super(context, 1);
    }

    @Override
    public final void reset() {
        setParam("type", bank.params[0].integerBinding(
                new ChoiceScale("Type", reverbTypes())));
        setParam("roomSize"
                , bank.params[1].addIntParam("Room Size"
                        , 0.1f, 20f, 0, 199, false, "", 0, 0.5f));
        setParam("liveness", bank.params[2].addIntParam("Liveness", 0, 10, 0
                , 10, false, "", 0, 0.5f));
        // Initial delay is capped at 500 ms.
        setParam("pDly", ParamFactory.delayParam(bank.params[3], "Init Delay", 500));
        setParam("diff", ParamFactory.unitParam(bank.params[4], "Diffusion"));
        setParam("dens", ChorusParams.depthParam(bank.params[5], "Density"));
        // ER Num spans 1 to 19 with span 18.
        setParam("erNum", bank.params[6]
                .addIntParam("ER Num", 1, 19, 0, 18, false, "", 0, 0));
        setParam("fbk", ParamFactory.percentParam(bank.params[7], "Feedback"));
        setParam("hiRatio"
                , ParamFactory.highRatioParam(bank.params[8]));
        setParam("lc", RevHDEffect.getParam(bank.params[9]));
        setParam("hi", ParamFactory.lowPassParam(bank.params[10]));
    }

    /** Reverb type choices. */
    TextChoice[] reverbTypes() {
        // A new array is built on each call. Each choice carries its list position twice, from 0
        // for S-Hall to 5 for Spring.
        return new TextChoice[] {
                new TextChoice("S-Hall", 0, 0),
                new TextChoice("L-Hall", 1, 1),
                new TextChoice("Random", 2, 2),
                new TextChoice("Reverse", 3, 3),
                new TextChoice("Plate", 4, 4),
                new TextChoice("Spring", 5, 5)
        };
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

/*
 * Defines a modulation module with two controls taken from EffectModule's flat parameter array.
 * Index 0 is a four-position mode choice, and index 1 is a speed labelled in Hz between 0.1 and
 * 10.
 */
package blob.effect6;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.EffectBase2;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class Max100 extends EffectBase2<EffectModule> {

    public Max100(EffectModule effectModule) {
        super(effectModule, 1);
    }

    @Override
    public final void reset() {
        // Flat indexes 0 and 1 belong to channel 0, so this module never reads channel 1.
        Model param = this.bank.params[0]
                .choiceBinding(new ChoiceScale("Mode",
                        new TextChoice[]{
                                new TextChoice("I", 0, 0),
                                new TextChoice("II", 1, 1),
                                new TextChoice("III", 2, 2),
                                new TextChoice("IV", 3, 3)}));
        setParam("mode", param);
        setParam("spd",
                this.bank.params[1]
                .addIntParam("Speed", 0.1f, 10.0f, -1, 250, true, " Hz", 0, 0.0f));
    }

    @Override
    public final String getModuleName() {
        return "Max 100";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}

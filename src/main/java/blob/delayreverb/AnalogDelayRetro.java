/*
 * Configures a single-channel analog-style delay from four of the owning EffectBank's parameter
 * slots (type choice, input level, delay time and feedback), each registered under a short key.
 */
package blob.delayreverb;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.rack2.ModuleCategory;

public final class AnalogDelayRetro extends EffectBase2<EffectBase> {

    public AnalogDelayRetro(EffectBank bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        // Slot 3 holds the type as an integer choice, and its first entry is labelled Mellow here
        // but Urban in the Modern variant.
        setParam("type", bank.params[3].integerBinding(
                new ChoiceScale("Type", new TextChoice[]{new TextChoice("Mellow", 0, 0),
                        new TextChoice("Dub", 1, 1), new TextChoice("Narrow", 2, 2),
                        new TextChoice("Soft", 3, 3), new TextChoice("Dark", 4, 4)})));
        setParam("in", bank.params[2].sliderBindingFull(
                "Input", 0, 100, 1, false, "", 0, .5f, 0));
        // Uses the same argument order as the Modern delay, but with bounds of 25 and 800 ms.
        setParam("t", bank.params[0].addIntParam(
                "Delay", 25, 800, 0, 127, true, " ms", 0, .5f));

        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[1], "Feedback"));
    }

    @Override
    public final String getModuleName() {
        return "Analog Delay Retro";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

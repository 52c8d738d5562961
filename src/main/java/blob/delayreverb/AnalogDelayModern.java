/*
 * Configures a single-channel analog-style delay by binding four of the owning EffectBank's shared
 * parameter slots to named controls: a five-way type choice, input level, delay time and feedback.
 * Its layout matches AnalogDelayRetro except for the first type label and the delay range.
 */
package blob.delayreverb;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.rack2.ModuleCategory;

public final class AnalogDelayModern extends EffectBase2<EffectBase> {

    public AnalogDelayModern(EffectBank bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        setParam("type", bank.params[3].integerBinding(
                new ChoiceScale("Type", new TextChoice[]{new TextChoice("Urban", 0, 0),
                        new TextChoice("Dub", 1, 1), new TextChoice("Narrow", 2, 2),
                        new TextChoice("Soft", 3, 3), new TextChoice("Dark", 4, 4)})));
        setParam("in", bank.params[2].sliderBindingFull(
                "Input", 0, 100, 1, false, "", 0, .5f, 0));
        // Delay time uses display bounds of 50 and 1000 ms, while the Retro variant binds the same
        // slot with 25 and 800.
        setParam("t", bank.params[0].addIntParam(
                "Delay", 50, 1000, 0, 127, true, " ms", 0, .5f));

        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[1], "Feedback"));
    }

    @Override
    public final String getModuleName() {
        return "Analog Delay Modern";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}

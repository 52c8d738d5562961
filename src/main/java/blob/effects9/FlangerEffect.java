/*
 * Flanger module that binds six bank slots. LFO frequency, depth and modulation delay come from
 * ChorusParams, and feedback, BPM sync and note come from the MonoDelayEffect helpers.
 */
package blob.effects9;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public class FlangerEffect extends EffectBase2<EffectBase> {

    public FlangerEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public void reset() {
        Model<Float> speed = ChorusParams.freqParam(bank.params[0], "Freq");
        // Frequency is keyed by the shared ParamKeys.freq constant rather than by a literal string
        // like the other keys.
        setParam(ParamKeys.freq, speed);
        setParam("depth", ChorusParams.depthParam(bank.params[1], "Depth"));
        setParam("modDelay", ChorusParams.modDelayParam(bank.params[2], "Mod. Delay"));
        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[3], "Feedback"));
        setParam("bpmSync", bank.params[4].toggleBinding("BPM Sync", 1));
        setParam("note", MonoDelayEffect.noteParam(bank.params[5], "Note"));
    }

    @Override
    public final String getModuleName() {
        return "Flanger";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}

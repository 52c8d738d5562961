/*
 * Phaser module that binds eight bank slots: frequency, depth, feedback, stage count, HPF, LPF,
 * BPM sync and note. It reuses the ChorusParams, MonoDelayEffect and RevHDEffect builders.
 */
package blob.effects9;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class PhaserEffect extends EffectBase2<EffectBase> {

    public PhaserEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        Model<Float> speed = ChorusParams.freqParam(bank.params[0], "Freq");
        setParam(ParamKeys.freq, speed);
        setParam("depth", ChorusParams.depthParam(bank.params[1], "Depth"));
        setParam("fbk", MonoDelayEffect.feedbackParam(bank.params[2], "Feedback"));
        // Stage is a whole number from 3 to 11. The float and integer ranges match, so the step is
        // 8 / 8 = 1.
        setParam("stage", bank.params[3].addIntParam("Stage", 3f, 11f, 3, 11, false, "", 0, 0.5f));
        setParam("lc", RevHDEffect.getParam(bank.params[4]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[5]));
        setParam("bpmSync", bank.params[6].toggleBinding("BPM Sync", 1));
        setParam("note", MonoDelayEffect.noteParam(bank.params[7], "Note"));
    }

    @Override
    public final String getModuleName() {
        return "Phaser";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

}

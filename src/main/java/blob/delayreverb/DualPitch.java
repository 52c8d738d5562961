/*
 * Builds a two-voice pitch effect on one channel. A list node keyed voices holds two child nodes,
 * each with its own pitch, fine, level, pan, delay and feedback controls, and three top-level
 * controls add BPM sync and two note values. All fifteen controls are bound to EffectBank
 * parameter slots 0 to 14, each slot used once.
 */
package blob.delayreverb;

import blob.effects9.ChorusParams;
import blob.effects9.DualPitchParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.MonoDelayEffect;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.rack2.ModuleCategory;

public final class DualPitch extends EffectBase2<EffectBase> {

    public DualPitch(EffectBank bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        ListModel voices = new ListModel();
        // each voice uses six consecutive bank parameters
        for (int i = 0; i < 2; i++) {
            // Voice 0 takes slots 0 to 5 and voice 1 takes slots 6 to 11, which leaves slots 12 to
            // 14 for the shared controls below.
            int pi = 6 * i;
            DataModelNode voice = new DataModelNode();
            voice.getProperties().name = "Voice " + (i + 1);
            // Keys such as pitch1 repeat in both voices, and the separate voice nodes keep them
            // apart.
            voice.setParam("pitch1", DualPitchParams.pitchParam(bank.params[pi], "Pitch"));
            voice.setParam("fine1", DualPitchParams.fineParam(bank.params[pi + 1], "Fine"));
            voice.setParam("level1", ChorusParams.depthParam(bank.params[pi + 2], "Level"));
            voice.setParam("pan1", DualPitchParams.panParam(bank.params[pi + 3], "Pan"));
            voice.setParam("delay1", DualPitchParams.delayParam(bank.params[pi + 4], "Delay"));
            voice.setParam("feedback1", MonoDelayEffect.feedbackParam(bank.params[pi + 5], "Feedback"));
            voices.addChild(voice, false);
        }
        voices.getProperties().name = "voices";
        voices.getProperties().key = "voices";
        addChild(voices, false);

        setParam("bpmSync", bank.params[12].toggleBinding("BPM Sync", 1));
        setParam("note1", MonoDelayEffect.noteParam(bank.params[13], "Note 1"));
        setParam("note2", MonoDelayEffect.noteParam(bank.params[14], "Note 2"));
    }

    @Override
    public final String getModuleName() {
        return "DualPitch";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.PITCH;
    }
}

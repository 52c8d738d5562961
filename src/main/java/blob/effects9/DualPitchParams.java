/*
 * DualPitch module: reset binds fifteen bank slots to two voices, each with pitch, fine, level,
 * pan, delay, feedback and note, plus one shared BPM sync toggle; the static helpers build the
 * per-voice parameters.
 */
package blob.effects9;

import blob.base2.BindingFactory;
import blob.rack2.ModuleCategory;

public class DualPitchParams extends EffectBase2<EffectBase> {
    public DualPitchParams(EffectProgram effect) {
        super(effect, 1);
    }

    @Override
    public void reset() {
        // Slots 0 to 11 alternate voice 1 and voice 2 for each parameter; slot 12 is the shared
        // sync and slots 13 and 14 the two notes.
        setParam("pitch1", pitchParam(this.bank.params[0], "Pitch 1"));
        setParam("pitch2", pitchParam(this.bank.params[1], "Pitch 2"));
        setParam("fine1", fineParam(this.bank.params[2], "Fine 1"));
        setParam("fine2", fineParam(this.bank.params[3], "Fine 2"));
        // Levels reuse the chorus depth helper, so they span 0 to 100 %.
        setParam("level1", ChorusParams.depthParam(this.bank.params[4], "Level 1"));
        setParam("level2", ChorusParams.depthParam(this.bank.params[5], "Level 2"));
        setParam("pan1", panParam(this.bank.params[6], "Pan 1"));
        setParam("pan2", panParam(this.bank.params[7], "Pan 2"));
        setParam("delay1", delayParam(this.bank.params[8], "Delay 1"));
        setParam("delay2", delayParam(this.bank.params[9], "Delay 2"));
        setParam("feedback1", MonoDelayEffect.feedbackParam(this.bank.params[10], "Feedback 1"));
        setParam("feedback2", MonoDelayEffect.feedbackParam(this.bank.params[11], "Feedback 2"));
        setParam("bpmSync", this.bank.params[12].toggleBinding("BPM Sync", 1));
        setParam("note1", MonoDelayEffect.noteParam(this.bank.params[13], "Note 1"));
        setParam("note2", MonoDelayEffect.noteParam(this.bank.params[14], "Note 2"));
    }

    public static BindingFactory.FloatBinding delayParam(ParamFactory host, String label) {
        // Delay spans 0.1 to 400 ms with integer bounds 0 and 127.
        return host.addIntParam(label, 0.1f, 400.0f, 0, 127, false, " ms", 0, 0.5f);
    }

    public static BindingFactory.FloatBinding panParam(ParamFactory host, String label) {
        // The integer span 0 to 126 is exactly as wide as -63 to 63.
        return host.addIntParam(label, -63.0f, 63.0f, 0, 126, false, "", 0, 0.5f);
    }

    public static BindingFactory.FloatBinding pitchParam(ParamFactory host, String label) {
        // Pitch and fine, below, use integer bounds equal to their own ranges, -24 to 24 and -50
        // to 50.
        return host.addIntParam(label, -24.0f, 24.0f, -24, 24, false, "", 0, 1.0f);
    }

    public static BindingFactory.FloatBinding fineParam(ParamFactory host, String label) {
        return host.addIntParam(label, -50.0f, 50.0f, -50, 50, false, "", 0, 1.0f);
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

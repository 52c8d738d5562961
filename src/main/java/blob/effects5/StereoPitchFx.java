/*
 * Binds a stereo pitch shifter's six controls to block channels 0 to 5: coarse and fine pitch,
 * delay, two cut filters and mix.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class StereoPitchFx extends EffectSlotBase {
    public StereoPitchFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        // Semitones spans -12 to +12 and cents spans -50 to +50; both move in whole steps and sit
        // on two separate channels.
        setParam("semitones", block.channels[0].floatBinding(new LinearAxis(-12f, 12f, 1, "", 0, "SEMITONES", 0f)));
        setParam("cent", block.channels[1].floatBinding(new LinearAxis(-50f, 50f, 1, "", 0, "CENT", 0f)));
        // Delay spans 0 to 500 ms in 1 ms steps.
        setParam("delay", block.channels[2].floatBinding(new LinearAxis(0, 500, 1, " ms", 0, "DELAY", 0f)));
        setParam("lc", block.channels[3].floatBinding(new HallReverbEffect.LoCutParam()));
        setParam("hi", block.channels[4].floatBinding(new HallReverbEffect.HiCutParam()));
        setParam("mix", block.channels[5].floatBinding(new DelayReverb.PercentParam("MIX")));
    }

    @Override
    public String getModuleName() {
        return "Stereo Pitch";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.PITCH;
    }

    @Override
    public String getTag() {
        return "wing_fx_pitch_sm";
    }
}

/*
 * Binds a stereo chorus slot's eleven controls to block channels 0 to 10 on each reset, with
 * separate left and right delay and depth. Mix is a percentage channel here, not the block's
 * fxLevel. The cut filters use the hall reverb's lo-cut and hi-cut axes with their default labels.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class StereoChorusFx extends EffectSlotBase {
    public StereoChorusFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam("lc", block.channels[0].floatBinding(new HallReverbEffect.LoCutParam()));
        setParam("hi", block.channels[1].floatBinding(new HallReverbEffect.HiCutParam()));
        // Waveform uses a percentage axis rather than a choice, so it is bound as a float value.
        setParam("waveform", block.channels[2].floatBinding(new DelayReverb.PercentParam("WAVEFORM")));
        setParam("phase", block.channels[3].floatBinding(new LinearAxis(0f, 180f, 1, "", 0, "PHASE", 0f)));
        setParam("mix", block.channels[4].floatBinding(new DelayReverb.PercentParam("MIX")));
        // Left and right delays each span 5 to 50 ms, with a 0.2 ms step and one decimal.
        setParam("delayL", block.channels[5].floatBinding(new LinearAxis(5f, 50f, 0.2f, " ms", 1, "DELAY L", 0f)));
        setParam("delayR", block.channels[6].floatBinding(new LinearAxis(5f, 50f, 0.2f, " ms", 1, "DELAY R", 0f)));
        setParam("depthL", block.channels[7].floatBinding(new DelayReverb.PercentParam("DEPTH L")));
        setParam("depthR", block.channels[8].floatBinding(new DelayReverb.PercentParam("DEPTH R")));
        setParam("spread", block.channels[9].floatBinding(new DelayReverb.PercentParam("SPREAD")));
        // Speed spans 0.05 to 5 Hz and is shown with two decimals, matching the flanger's speed
        // axis.
        setParam("speed", block.channels[10].floatBinding(new LabeledAxis(0.05F, 5f, 200f, " Hz", 2, "SPEED", 0f)));
    }

    @Override
    public String getModuleName() {
        return "Stereo Chorus";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    @Override
    public String getTag() {
        return "wing_fx_chorus_sm";
    }
}

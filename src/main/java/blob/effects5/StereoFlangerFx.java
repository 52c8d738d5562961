/*
 * Binds a stereo flanger slot's twelve controls to block channels 0 to 11 on each reset. They
 * cover output and feedback cut filters, mix, left and right delay and depth, phase, speed and
 * feedback amount. Mix is a percentage channel here rather than the block's fxLevel.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class StereoFlangerFx extends EffectSlotBase {
    public StereoFlangerFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam("lc", block.channels[0].floatBinding(new HallReverbEffect.LoCutParam()));
        setParam("hi", block.channels[1].floatBinding(new HallReverbEffect.HiCutParam()));
        // The feedback filters reuse the hall reverb cut axes under their own labels, while the
        // output filters on channels 0 and 1 use the defaults.
        setParam("feedLc", block.channels[2].floatBinding(new HallReverbEffect.LoCutParam("FEED LC")));
        setParam("feedHc", block.channels[3].floatBinding(new HallReverbEffect.HiCutParam("FEED HC")));
        setParam("mix", block.channels[4].floatBinding(new DelayReverb.PercentParam("MIX")));
        // Delays span 0.5 to 20 ms with a 0.1 ms step, a shorter range than the chorus's 5 to 50
        // ms.
        setParam("delayL", block.channels[5].floatBinding(new LinearAxis(0.5f, 20f, .1f, " ms", 1, "DELAY L", 0f)));
        setParam("delayR", block.channels[6].floatBinding(new LinearAxis(0.5f, 20f, .1f, " ms", 1, "DELAY R", 0f)));
        setParam("depthL", block.channels[7].floatBinding(new DelayReverb.PercentParam("DEPTH L")));
        setParam("depthR", block.channels[8].floatBinding(new DelayReverb.PercentParam("DEPTH R")));
        // Phase runs from 0 to 180 in whole steps, with no unit.
        setParam("phase", block.channels[9].floatBinding(new LinearAxis(0, 180f, 1, "", 0, "PHASE", 0f)));
        // Shown with 2 decimals because its range starts
        // at 0.05 Hz.
        setParam("speed", block.channels[10].floatBinding(new LabeledAxis(0.05f, 5f, 200f, " Hz", 2, "SPEED", 0f)));
        // Feed is signed, from -90 to +90 percent, and is built from a LinearAxis instead of a
        // PercentParam.
        setParam("feed", block.channels[11].floatBinding(new LinearAxis(-90f, 90f, 1, " %", 0, "FEED", 0f)));
    }

    @Override
    public String getModuleName() {
        return "Stereo Flanger";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    @Override
    public String getTag() {
        return "wing_fx_flanger_sm";
    }
}

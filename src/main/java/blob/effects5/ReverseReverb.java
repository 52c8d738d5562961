/*
 * Reverse reverb slot: mix reuses block.fxLevel, and channels 0 to 7 are bound in order. Its
 * hi-cut axis is labelled "Hi Freq" and stored as "hiFreq", paired with a separate Hi Gain axis on
 * channel 7.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class ReverseReverb extends EffectSlotBase {
    
    public ReverseReverb(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        LabeledAxis la;

        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        setParam("pDly", vc);
        vc = block.channels[1].floatBinding(new LinearAxis(
            0, 50, 1, "", 0, "Rise", (float) 0));
        setParam("rise", vc);
        // Decay is bounded 0.14 to 1 s, much shorter than the 0.3 to 25 s of Room and Plate, and
        // keeps digits 2 rather than 3.
        la = new LabeledAxis(0.14f, 1, 100, " s", 2, "Decay", (float) 0);
        la.digits = 2;
        vc = block.channels[2].floatBinding(la);
        setParam("decay", vc);
        vc = block.channels[3].floatBinding(new HallReverbEffect.DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[4].floatBinding(new LinearAxis(
            0, 100, 1, "", 0, "Spread", (float) 0));
        setParam("spread", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.LoCutParam());
        setParam("lc", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.HiCutParam("Hi Freq"));
        setParam("hiFreq", vc);
        // Hi Gain is bounded -30 to 0 dB in 0.5 steps, so it never goes above 0 dB.
        vc = block.channels[7].floatBinding(new LinearAxis(
            -30, 0, 0.5f, " dB", 1, "Hi Gain", 0));
        setParam("hiGain", vc);
    }

    @Override
    public String getModuleName() {
        return "Reverse Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_reverse_sm";
    }
}

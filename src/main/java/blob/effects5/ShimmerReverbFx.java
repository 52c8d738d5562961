/*
 * Sets up a shimmer reverb slot each time reset runs. The block's fxLevel becomes the mix, and
 * channels 0 to 7 carry pre-delay, size, decay, the two cut filters, damping, shimmer and shine,
 * each bound through a newly built axis.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class ShimmerReverbFx extends EffectSlotBase {
    public ShimmerReverbFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        // Mix comes from the block-level fxLevel model rather than from one of the numbered
        // channels.
        setParam(ParamKeys.mix, block.fxLevel);
        setParam("pDly", block.channels[0].floatBinding(new LinearAxis(0, 250, 1, " ms", 0, "Pre Dly.", 0f)));
        setParam("size", block.channels[1].floatBinding(new LinearAxis(1, 50, 1, "", 0, "Size", 0f)));
        // Decay spans 1 to 20 seconds; its digits field is changed on the axis before the axis is
        // handed to floatBinding.
        LabeledAxis decay = new LabeledAxis(1, 20, 100, " s", 2, "Decay", 0f);
        decay.digits = 2;
        setParam("decay", block.channels[2].floatBinding(decay));
        // Lo-Cut covers 25 to 250 Hz and Hi-Cut covers 500 to 7000 Hz, so the two filter ranges do
        // not overlap.
        setParam("lc", block.channels[3].floatBinding(new LabeledAxis(25, 250, 50, " Hz", 0, "Lo-Cut", 0f)));
        setParam("hi", block.channels[4].floatBinding(new LabeledAxis(500, 7000, 50, " Hz", 0, "Hi-Cut", 0f)));
        setParam("damping", block.channels[5].floatBinding(new DelayReverb.PercentParam("Damping")));
        setParam("shimmer", block.channels[6].floatBinding(new DelayReverb.PercentParam("Shimmer")));
        setParam("shine", block.channels[7].floatBinding(new DelayReverb.PercentParam("Shine")));
    }

    @Override
    public String getModuleName() {
        return "Shimmer Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_shimmer_sm";
    }
}

package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

/**
 * Gated reverb slot using channels 0 through 6, with mix from the block fx level. The tail is cut
 * off once the gate time has passed.
 */
public final class GatedReverbEffect extends EffectSlotBase {

    public GatedReverbEffect(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;

        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        setParam("pDly", vc);
        // The gate holds the tail open for 140 to 1000 ms before it closes.
        vc = block.channels[1].floatBinding(new LinearAxis(140, 1000, 10, " ms", 0, "Gate Time", 0));
        setParam("gateTime", vc);
        vc = block.channels[2].floatBinding(new LinearAxis(0, 50, 1, "", 0, "Density", 0.5f));
        setParam("density", vc);
        vc = block.channels[3].floatBinding(new HallReverbEffect.DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[4].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Spread", 0));
        setParam("spread", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.LoCutParam());
        setParam("lc", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.HiCutParam());
        setParam("hi", vc);
    }

    @Override
    public String getModuleName() {
        return "Gated Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.GATED_REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_gated_sm";
    }
}

package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

/**
 * Exciter slot: adds harmonics above a tune frequency, using channels 0 through 5, with mix from
 * the block fx level.
 */
public final class ExciterEffect extends EffectSlotBase {

    public ExciterEffect(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam(ParamKeys.mix, block.fxLevel);
        // Tune sets the frequency above which harmonics are added, 1 to 10 kHz on a log scale.
        setParam("tune", block.channels[0].floatBinding(new LabeledAxis(1000, 10000, 100, " Hz", 0, "Tune", 0.5f)));
        setParam("peak", block.channels[1].floatBinding(new DelayReverb.PercentParam("Peak")));
        setParam("zFill", block.channels[2].floatBinding(new DelayReverb.PercentParam("Zero Fill")));
        setParam("timbre", block.channels[3].floatBinding(new RoomReverb.FeedParam("Timbre")));
        setParam("harm", block.channels[4].floatBinding(new DelayReverb.PercentParam("Harmonics")));
        setParam("gain", block.channels[5].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "Gain", 0.5f)));
    }

    @Override
    public String getModuleName() {
        return "Exciter";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public String getTag() {
        return "wing_fx_exciter_sm";
    }
}

/*
 * Binds a sub-bass slot to block channels 0 to 6: mix, a tuning frequency and five band levels.
 * Each percentage control gets its own 0 to 100 LinearAxis rather than a shared percent parameter.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class SubMonsterFx extends EffectSlotBase {
    public SubMonsterFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam("mix", block.channels[0].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Mix", 0f)));

        // Frequency spans 45 to 67.5 Hz in 0.1 Hz steps and is shown with one decimal; it is
        // stored under the shared ParamKeys.freq key rather than a literal string.
        final Model<Float> freq = block.channels[1].floatBinding(new LinearAxis(45, 67.5f, .1f, " Hz", 1, "Freq", 0f));

        setParam(ParamKeys.freq, freq);
        // Bands 1 to 5 take channels 2 to 6 in order, so band n sits on channel n + 1.
        setParam("band1", block.channels[2].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Band 1", 0f)));
        setParam("band2", block.channels[3].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Band 2", 0f)));
        setParam("band3", block.channels[4].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Band 3", 0f)));
        setParam("band4", block.channels[5].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Band 4", 0f)));
        setParam("band5", block.channels[6].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Band 5", 0f)));
    }

    @Override
    public String getModuleName() {
        return "Sub Monster";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }

    @Override
    public String getTag() {
        return "wing_fx_sub-m_sm";
    }
}

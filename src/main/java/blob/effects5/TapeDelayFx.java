/*
 * Sets up a tape delay slot. The block's fxLevel is the mix, and channels 0 to 3 carry time,
 * sustain, drive and flutter.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class TapeDelayFx extends EffectSlotBase {
    public TapeDelayFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam(ParamKeys.mix, block.fxLevel);
        // Time spans 60 to 650 ms; digits is set to 3 on the axis before floatBinding receives it.
        LinearAxis time = new LinearAxis(60, 650, 1, " ms", 0, "Time", 0f);
        time.digits = 3;
        setParam("t", block.channels[0].floatBinding(time));
        // Sustain, drive and flutter are all percentage controls.
        setParam("sustain", block.channels[1].floatBinding(new DelayReverb.PercentParam("Sustain")));
        setParam("drive", block.channels[2].floatBinding(new DelayReverb.PercentParam("Drive")));
        setParam("flutter", block.channels[3].floatBinding(new DelayReverb.PercentParam("Flutter")));
    }

    @Override
    public String getModuleName() {
        return "Tape Delay";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

    @Override
    public String getTag() {
        return "wing_fx_tape-dl_sm";
    }
}

/*
 * Sets up a spring reverb slot that uses the block's fxLevel as its mix and binds four channel
 * controls: decay, density, low and high.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class SpringReverbFx extends EffectSlotBase {
    public SpringReverbFx(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        setParam(ParamKeys.mix, block.fxLevel);
        // Decay spans 1.5 to 6 seconds; digits is raised to 3 on the axis before it is bound.
        LabeledAxis decay = new LabeledAxis(1.5f, 6f, 100f, " s", 2, "Decay", 0f);
        decay.digits = 3;
        setParam("decay", block.channels[0].floatBinding(decay));
        // Density runs 1 to 30, while Low and High run 1 to 50; all three move in whole steps and
        // have no unit.
        setParam("dens", block.channels[1].floatBinding(new LinearAxis(1, 30, 1, "", 0, "Density", 0f)));
        setParam("low", block.channels[2].floatBinding(new LinearAxis(1, 50, 1, "", 0, "Low", 0f)));
        setParam("high", block.channels[3].floatBinding(new LinearAxis(1, 50, 1, "", 0, "High", 0f)));
    }

    @Override
    public String getModuleName() {
        return "Spring Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_spring_sm";
    }
}

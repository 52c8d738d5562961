/*
 * Builds the parameter set of a reverb effect slot. reset binds nine consecutive channels of the
 * owning EffectsBlock, 0 to 8, to axis objects and registers each one under a string key with
 * setParam. Mix has no channel of its own: it uses the block's fxLevel model. The constant methods
 * supply the name, REVERB category and tag.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class Ambience extends EffectSlotBase {
    
    public Ambience(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        LabeledAxis la;

        // Registering block.fxLevel means this key shares one level model with every other slot
        // that does the same.
        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        setParam("pDly", vc);
        vc = block.channels[1].floatBinding(new LinearAxis(2, 100, 1, "", 0, "Size", 0));
        setParam("size", vc);
        // digits is raised to 3 after construction, so the object handed to floatBinding already
        // carries that value.
        la = new LabeledAxis(0.2f, 7.3f, 100, " s", 2, "Decay", 0);
        la.digits = 3;
        vc = block.channels[2].floatBinding(la);
        setParam("decay", vc);
        vc = block.channels[3].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Tail Gain", 0));
        setParam("tailGain", vc);
        vc = block.channels[4].floatBinding(new HallReverbEffect.DampingParam());
        setParam("damping", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.ModSpeedParam());
        setParam("modSpd", vc);
        vc = block.channels[7].floatBinding(new HallReverbEffect.LoCutParam());
        setParam("lc", vc);
        vc = block.channels[8].floatBinding(new HallReverbEffect.HiCutParam());
        setParam("hi", vc);
    }

    @Override
    public String getModuleName() {
        return "Ambience";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_ambi_sm";
    }
}

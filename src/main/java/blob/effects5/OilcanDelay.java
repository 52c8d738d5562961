/*
 * Sets up a delay slot. Mix is tied to the block's shared fxLevel, and channels 0 to 3 carry time,
 * sustain, wobble and tone in that order.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;
import blob.mixer13.ParamKeys;

public final class OilcanDelay extends EffectSlotBase
{
    public OilcanDelay(EffectsBlock block)
    {
        super(block);
    }

    @Override
    public void reset()
    {
        Model<?> vc;
        LinearAxis la;

        setParam(ParamKeys.mix, block.fxLevel);

        // Time is built with bounds 0 and 10, step 0.01 and suffix " s"; digits is then raised to
        // 3 before binding.
        la = new LinearAxis(0, 10, 0.01f, " s", 2, "Time", 0);
        la.digits = 3;
        vc = block.channels[0].floatBinding(la);
        setParam("t", vc);

        // Three knobs reuse RackAmp.AmpParam, so changing that class's range changes them here
        // too.
        vc = block.channels[1].floatBinding(new RackAmp.AmpParam("Sustain"));
        setParam("sustain", vc);

        vc = block.channels[2].floatBinding(new RackAmp.AmpParam("Wobble"));
        setParam("wobble", vc);

        vc = block.channels[3].floatBinding(new RackAmp.AmpParam("Tone"));
        setParam("tone", vc);
    }

    @Override
    public String getModuleName()
    {
        return "Oilcan Delay";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_oilcan_sm";
    }
}

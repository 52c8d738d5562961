/*
 * Bass enhancer slot binding channels 0 to 3: intensity, bass gain, crossover frequency and a solo
 * toggle, each under its own key. No mix parameter is registered here.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class PsychoBass extends EffectSlotBase
{
    public PsychoBass(EffectsBlock block)
    {
        super(block);
    }

    @Override
    public void reset()
    {
        Model<?> vc;

        // Intensity has bounds -24 and 6 dB and bass gain has -60 and 0 dB, both in 0.5 steps.
        vc = block.channels[0].floatBinding(new LinearAxis(
            -24, 6, 0.5f, " dB", 1, "Intensity", 0
        ));
        setParam("intensity", vc);

        vc = block.channels[1].floatBinding(new LinearAxis(
            -60, 0, 0.5f, " dB", 1, "Bass Gain", 0
        ));
        setParam("bassGain", vc);

        vc = block.channels[2].floatBinding(new LabeledAxis(
            32, 200, 50, " Hz", 0, "X-Over", 0
        ));
        setParam("xOFreq", vc);

        vc = block.channels[3].toggleBinding("Solo", 1);
        setParam("solo", vc);
    }

    @Override
    public String getModuleName()
    {
        return "Psycho Bass";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MISC;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_p-bass_sm";
    }
}

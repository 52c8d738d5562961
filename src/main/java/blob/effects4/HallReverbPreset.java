/*
 * Defines a hall reverb that uses one slot. reset binds each parameter from slot 0 under its own
 * key: filters, crossover, low-frequency decay, mix, pre-delay, size, decay, diffusion, damping,
 * contour and modulation. Most are plain sliders. Decay is different because its scale is built
 * from the size control.
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.model3.Model;
import blob.params9.LogRangeParam;
import blob.rack2.ModuleCategory;

public final class HallReverbPreset extends BaseEffect
{
    protected HallReverbPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final EffectHost.Slot slot = host.getSlot(0);
        setParam("on", slot.getParam("on").toggleBinding("on", 1));
        setParam("aud", slot.getParam("audition").toggleBinding("Audition", 1));
        setParam("lfCut", slot.getParam("lfCut").sliderBinding("Lo-Cut", 10, 500, 400, true, " Hz", 1, 0.5f));
        setParam("x", slot.getParam("xOver").sliderBinding("LF X-Over", 20, 500, 400, true, " Hz", 1, 0.5f));
        setParam("lfDecay", slot.getParam("lfDecay").sliderBinding("LF Decay", 0.5f, 2, 0.1f, false, "x", 1, 0.5f));
        // Hi-Cut and, further down, HF Damp are in kHz, while Lo-Cut and the crossover are in Hz.
        // So the bounds 0.2 to 20 here and 1 to 20 for damping are kHz values.
        setParam("hfCut", slot.getParam("hfCut").sliderBinding("Hi-Cut", 0.2f, 20, 400, true, " kHz", 1, 0.5f));
        setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("preDelay", slot.getParam("preDelay").sliderBinding("Pre Delay", 0, 200, 1, false, " ms", 0, 0.5f));
        // Size is kept in a local because the decay scale is built from it. It must therefore
        // exist before the decay binding is made.
        final Model size = slot.getParam("size").sliderBinding("Size", 1, 100, 1, false, " %", 0, 0.5f);
        setParam("size", size);
        // the decay range follows the size setting
        setParam("decay", new DependentModel(slot.getParam("decay")
                .floatBinding(new LogRangeParam(size, 200, 400, 5000, " ms", "Decay")), size));
        setParam("diffusion", slot.getParam("diffusion").sliderBinding("Diffusion", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("hfDamp", slot.getParam("hfDamp").sliderBinding("HF Damp", 1, 20, 400, true, " kHz", 1, 0.5f));
        setParam("contourTime", slot.getParam("contourTime").sliderBinding("Contour Time", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("contourEnvelope", slot.getParam("contourEnvelope").sliderBinding("Contour Envelope", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("modulation", slot.getParam("modulation").sliderBinding("Modulation", 0, 100, 1, false, " %", 0, 0.5f));
    }

    @Override
    public final String getModuleName()
    {
        return "Hall Reverb";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}

/*
 * On each reset, binds the chorus controls to slots 1, 2, 7 and 0 of the owning rack's params:
 * rate and intensity sliders, and pan and half-sine toggles.
 */
package blob.modules;

import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class ChorusModule extends ModulePage<Rack<?>>
{
    public ChorusModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        // Both sliders run from 1 to 20 in steps of 0.1, with the same trailing arguments.
        setParam("rate", bank.params[1].sliderBinding("Rate", 1, 20, .1f, false, "", 0, .5f));
        setParam("intensity", bank.params[2].sliderBinding("Intensity", 1, 20, .1f, false, "", 0, .5f));
        setParam("pan", bank.params[7].toggleBinding("Pan", 1));
        setParam("halfSine", bank.params[0].toggleBinding("HalfSine", 1));
    }

    @Override
    public String getModuleName()
    {
        return "Chorus";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }
}

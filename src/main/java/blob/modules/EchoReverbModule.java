/*
 * On each reset, binds four sliders: the size key to slot 1 (labelled Rate, 0 to 100), intensity
 * to slot 3 (1 to 21), and treble and bass to slots 5 and 4 (0 to 10).
 */
package blob.modules;

import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class EchoReverbModule extends ModulePage<Rack<?>>
{
    public EchoReverbModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        setParam("size", bank.params[1].sliderBinding("Rate", 0, 100, .1f, false, "", 0, .5f));
        setParam("intensity", bank.params[3].sliderBinding("Intensity", 1, 21, .1f, false, "", 0, .5f));
        // Treble and bass pass 1 as the seventh argument, where size and intensity pass 0.
        setParam("treble", bank.params[5].sliderBinding("Treble", 0, 10, .1f, false, "", 1, .5f));
        setParam("bass", bank.params[4].sliderBinding("Bass", 0, 10, .1f, false, "", 1, .5f));
    }

    @Override
    public String getModuleName()
    {
        return "Echo Delay";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}

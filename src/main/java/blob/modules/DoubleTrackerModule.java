/*
 * On each reset, binds the delay and thickness sliders (1 to 20, step 0.1) to slots 3 and 1, and
 * the Wide and Quad toggles to slots 2 and 4. Slot numbers do not follow the order of the keys, so
 * check the slot, not the position, when editing.
 */
package blob.modules;

import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class DoubleTrackerModule extends ModulePage<Rack<?>>
{
    public DoubleTrackerModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        setParam("delay", bank.params[3].sliderBinding("Delay", 1, 20, .1f, false, "", 0, .5f));
        setParam("thickness", bank.params[1].sliderBinding("Thickness", 1, 20, .1f, false, "", 0, .5f));

        setParam("wide", bank.params[2].toggleBinding("Wide", 1));

        setParam("quad", bank.params[4].toggleBinding("Quad", 1));
    }

    @Override
    public String getModuleName()
    {
        return "Double Tracker";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }
}

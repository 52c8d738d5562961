/*
 * On each reset, turns six switch slots into two three-way choices, Width over slots 9 to 11 and
 * Flange mode over slots 6 to 8. It also binds the speed, depth and regeneration sliders (1 to 20,
 * step 0.1) to slots 2, 3 and 5.
 */
package blob.modules;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.select.ChoiceGroup;
import blob.util.CollectionUtils;

public final class FlangerModule extends ModulePage<Rack<?>>
{
    public FlangerModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        setParam("speed", bank.params[2].sliderBinding("Speed", 1, 20, .1f, false, "", 0, .5f));
        setParam("depth", bank.params[3].sliderBinding("Depth", 1, 20, .1f, false, "", 0, .5f));
        setParam("regen", bank.params[5].sliderBinding("Regeneration", 1, 20, .1f, false, "", 0, .5f));
        // Each switch gets a null label with 0 and 1 as its two values; the visible names come
        // from the ChoiceScale that the group wraps.
        Model<Boolean> mono = bank.params[9].switchBinding(null, 0, 1);
        Model<Boolean> mid = bank.params[10].switchBinding(null, 0, 1);
        Model<Boolean> wide = bank.params[11].switchBinding(null, 0, 1);
        setParam("w", new ChoiceGroup(new ChoiceScale("Width",
                TextChoice.fromStrings(new String[]{"Mono", "Mid", "Wide"})), CollectionUtils.listOf(mono, mid, wide)));
        Model<Boolean> ambient = bank.params[6].switchBinding(null, 0, 1);
        // mid and wide are reassigned to new bindings for slots 7 and 8. The Width group above
        // already holds the earlier objects, so the reassignment does not change it.
        mid = bank.params[7].switchBinding(null, 0, 1);
        wide = bank.params[8].switchBinding(null, 0, 1);
        setParam("flangeMode", new ChoiceGroup(new ChoiceScale("Flange",
                TextChoice.fromStrings(new String[]{"Ambient", "Mid", "Extreme"})), CollectionUtils.listOf(ambient, mid, wide)));
    }

    @Override
    public String getModuleName()
    {
        return "Flanger";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }
}

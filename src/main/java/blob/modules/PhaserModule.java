/*
 * On each reset, binds the rate, depth and resonance sliders to slots 2, 4 and 3, and the width
 * toggle to slot 1. Switch slots 9 to 11 become one Mild/Mid/Wild choice, stored under
 * ParamKeys.mode.
 */
package blob.modules;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.select.ChoiceGroup;
import blob.util.CollectionUtils;

public final class PhaserModule extends ModulePage<Rack<?>>
{
    public PhaserModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        setParam("rate", bank.params[2].sliderBinding("Rate", 1, 20, .1f, false, "", 0, .5f));
        setParam("depth", bank.params[4].sliderBinding("Depth", 1, 20, .1f, false, "", 0, .5f));
        setParam("resonance", bank.params[3].sliderBinding("Resonance", 1, 20, .1f, false, "", 0, .5f));
        setParam("w", bank.params[1].toggleBinding("Width", 1));
        // The three switches are listed in the same order as the Mild, Mid and Wild names, so the
        // first name goes with slot 9.
        Model<Boolean> mild = bank.params[9].switchBinding(null, 0, 1);
        Model<Boolean> mid = bank.params[10].switchBinding(null, 0, 1);
        Model<Boolean> wild = bank.params[11].switchBinding(null, 0, 1);
        // The key is the ParamKeys.mode constant rather than a literal, so readers of this choice
        // must look it up by that same constant.
        setParam(ParamKeys.mode, new ChoiceGroup(new ChoiceScale("Phaser",
                TextChoice.fromStrings(new String[]{"Mild", "Mid", "Wild"})), CollectionUtils.listOf(mild, mid, wild)));
    }

    @Override
    public String getModuleName()
    {
        return "Phaser";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }
}

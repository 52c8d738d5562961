/*
 * On each reset, binds a decay slider to slot 0 and a twelve-entry space choice to slot 5, and
 * builds its own FX assist list over the channel's syncParam.
 */
package blob.modules;

import blob.base2.DelegatingBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;

public final class SpaceVerbModule extends ModulePage<ChannelModule>
{
    public SpaceVerbModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        // Decay runs from -186 to 558 in whole steps, and passes 0f as the last argument where the
        // other pages' sliders pass .5f.
        setParam("decay", bank.params[0].sliderBinding("Decay", -186, 558, 1, false, "", 0, 0f));
        TextChoice[] spaces = TextChoice.fromStrings(new String[]{
                "Large Hall", "Small Hall", "Bright Hall", "Chamber", "Area",
                "Cathedral", "Large Room", "Small Room", "Plate", "Gold Plate",
                "Echo Plate", "Forever Plate"});
        // The twelve names run from "Large Hall" to "Forever Plate"; fromStrings decides the
        // number each one maps to.
        setParam("space", bank.params[5].integerBinding(new ChoiceScale("Space", spaces)));
        // Positions 1 to 4 carry the second numbers 12 to 15, a different block from EchoVerb (8,
        // 10, 11) and Tap Delay (29, 32), even though all of them wrap the same syncParam.
        setParam("fxAs", new DelegatingBinding.OverrideDescriptorBinding<>(bank.syncParam,
                new ChoiceScale("FX Assist", new TextChoice[]{
                        new TextChoice("None", 0, 0),
                        new TextChoice("Deep", 1, 12),
                        new TextChoice("Tight", 2, 13),
                        new TextChoice("Crispy", 3, 14),
                        new TextChoice("Shiny", 4, 15)})));
    }

    @Override
    public String getModuleName()
    {
        return "SpaceVerb";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}

/*
 * On each reset, binds reverb size to slot 8 on a linear 0 to 20 axis and the reverb type to slot
 * 9 as a pick from ten named presets.
 */
package blob.modules;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class EasyVerbModule extends ModulePage<Rack<?>>
{
    public EasyVerbModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        LinearAxis floatAxis = new LinearAxis(0, 20, 1, "ReverbSize");
        setParam("size", bank.params[8].floatBinding(floatAxis));
        TextChoice[] types = TextChoice.fromStrings(new String[]{"Vocal Classic", "Vocal Echo",
                "Vocal Intimate", "String Slap", "Percussion", "Drum Room", "String", "Brass", "Woodwind", "Piano"});
        // Type uses integerBinding because it is a discrete pick from the ten names; the number
        // behind each name comes from TextChoice.fromStrings.
        setParam("type", bank.params[9].integerBinding(new ChoiceScale("Type", types)));
    }

    @Override
    public String getModuleName()
    {
        return "easy Verb";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}

/*
 * Builds a pitch-correction slot. Channels 0 to 2 hold speed, amount and the A4 reference.
 * Channels 3 onward hold one on/off switch per name returned by noteNames, grouped in a child list
 * node keyed "notes".
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class PitchFix extends EffectSlotBase
{
    public PitchFix(EffectsBlock block)
    {
        super(block);
    }

    @Override
    public void reset()
    {
        Model<?> vc;
        DataModelNode notes;

        vc = block.channels[0].floatBinding(new LinearAxis(1, 100, 1, "", 0, "Speed", 0.5f));
        setParam("speed", vc);

        vc = block.channels[1].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Amount", 0));
        setParam("amount", vc);

        // A4 Pitch has bounds 410 and 470 with step 0.1, so it is set in tenths.
        vc = block.channels[2].floatBinding(new LinearAxis(
            410, 470, 0.1f, "", 1, "A4 Pitch", 0.5f
        ));

        setParam("a4Pitch", vc);

        String sa[] = noteNames();

        notes = new ListModel();
        notes.getProperties().name = "notes";
        notes.getProperties().key = "notes";

        // one on/off switch per note, starting at channel 3
        for (int i = 0; i < sa.length; i++)
        {
            // The channel index is 3 + i, so the twelve notes take channels 3 to 14: C is channel
            // 3 and B is channel 14. Each element is added with an empty key and then named after
            // its note.
            vc = block.channels[3 + i].switchBinding(null, 0, 1);
            blob.nodes2.Node2 el = notes.setParam("", vc);
            el.name = sa[i];
        }

        // The list is attached only after every note switch has been added to it.
        addChild(notes, false);
    }

    /**
     * A new array is returned on each call, so a caller may change it without affecting others.
     * Its length sets how many note channels reset binds.
     */
    public static String[] noteNames()
    {
        return new String[] {
            "C",
            "C# / Db",
            "D",
            "D# / Eb",
            "E",
            "F",
            "F# / Gb",
            "G",
            "G# / Ab",
            "A",
            "A# / Bb",
            "B",
        };
    }

    @Override
    public String getModuleName()
    {
        return "Pitch Fix";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.PITCH;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_pcorr_sm";
    }
}

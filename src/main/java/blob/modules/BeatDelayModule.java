/*
 * Each time reset runs, binds the beat delay controls to numbered slots of the owning
 * ChannelModule's params array. The right note is wrapped in a SwitchedValue that also takes the
 * link toggle and the left-note binding. The FX assist choice is the shared list that
 * TapDelayModule builds over the channel's syncParam.
 */
package blob.modules;

import blob.ek.LinearAxis;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.range.OffsetDbRange;
import blob.derived.SwitchedValue;

public final class BeatDelayModule extends ModulePage<ChannelModule>
{
    public BeatDelayModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        // The fifteen note values, from "1/16t" to "1*", form one scale object, and both the left
        // note (slot 10) and the right note (slot 11) use it, so they pick from the same list.
        OffsetDbRange oddEvenDb = new OffsetDbRange("Note L",
                TextChoice.fromStrings(new String[]{"1/16t", "1/16", "1/8t", "1/16*",
                        "1/8", "1/4t", "1/8*", "1/4", "1/2t", "1/4*", "1/2", "1t", "1/2*", "1", "1*"}), 0);
        Model<Float> noteL = bank.params[10].floatBinding(oddEvenDb);
        setParam("noteL", noteL);
        Model<Boolean> link = bank.params[4].toggleBinding("Link", 1);
        // Slot 11 is the primary source; setSecondary gives the wrapper the link toggle and noteL.
        // This is why link and noteL must be built before this line.
        SwitchedValue<Float> rSw = new SwitchedValue<>(bank.params[11].floatBinding(oddEvenDb));
        rSw.setSecondary(link, noteL);
        setParam("noteR", rSw);
        setParam("link", link);
        // Time spans 40 to 2400 ms; digits is set to 3 on the axis before it is bound to slot 0.
        LinearAxis floatAxis = new LinearAxis(40f, 2400f, 1, " ms", 0, "Time", .5f);
        floatAxis.digits = 3;
        setParam("t", bank.params[0].floatBinding(floatAxis));
        setParam("fbk", bank.params[2].sliderBinding("Feedback", 1, 27, .1f, false, "", 0, .5f));
        setParam("w", bank.params[3].sliderBinding("Width", 0, 20, .1f, false, "", 1, .5f));
        setParam("damping", bank.params[5].sliderBinding("HF Damping", 0, 20, .1f, false, "", 1, .5f));
        setParam("lc", bank.params[14].toggleBinding("Lo-Cut", 1));
        setParam("hi", bank.params[15].toggleBinding("Hi-Cut", 1));
        // This reuses the Tap Delay assist list (None, Space, Focus), so editing buildFxAssist
        // changes this page too.
        setParam("fxAs", TapDelayModule.buildFxAssist(bank.syncParam));
    }

    @Override
    public String getModuleName()
    {
        return "beat Delay";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }
}

/*
 * On each reset, binds the delay time, feedback, thicken, damping and low/high cut controls to
 * slots 0, 2, 3, 4, 8 and 9. It also owns the three-entry FX assist list that StereoDelayModule
 * and BeatDelayModule call.
 */
package blob.modules;

import blob.ek.LinearAxis;
import blob.base2.DelegatingBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;

public final class TapDelayModule extends ModulePage<ChannelModule>
{

    public TapDelayModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        LinearAxis floatAxis = new LinearAxis(40f, 2400f, 1, " ms", 0, "Delay", .5f);
        floatAxis.digits = 3;
        setParam("t", bank.params[0].floatBinding(floatAxis));
        // Feedback runs from 1 to 27 in steps of 0.1, a wider span than the 0 to 20 used for
        // damping.
        setParam("fbk", bank.params[2].sliderBinding("Feedback", 1, 27, .1f, false, "", 0, .5f));
        setParam("thicken", bank.params[3].toggleBinding("Thicken", 1));
        setParam("damping", bank.params[4].sliderBinding("HF Damping", 0, 20, .1f, false, "", 1, .5f));
        setParam("lc", bank.params[8].toggleBinding("Lo-Cut", 1));
        setParam("hi", bank.params[9].toggleBinding("Hi-Cut", 1));
        setParam("fxAs", buildFxAssist(bank.syncParam));
    }

    /**
     * Each call builds a new wrapper around the given model and replaces only its descriptor with
     * the None, Space and Focus choices; positions 1 and 2 carry 29 and 32. Each page gets its own
     * wrapper, but all of them wrap the same syncParam.
     */
    static DelegatingBinding.OverrideDescriptorBinding<Integer> buildFxAssist(Model<Integer> b1)
    {
        return new DelegatingBinding.OverrideDescriptorBinding<>(b1, new ChoiceScale("FX Assist", new TextChoice[]{
                new TextChoice("None", 0, 0),
                new TextChoice("Space", 1, 29),
                new TextChoice("Focus", 2, 32)}));
    }

    @Override
    public String getModuleName()
    {
        return "Tap Delay";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }
}

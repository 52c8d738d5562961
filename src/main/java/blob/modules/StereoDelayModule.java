/*
 * On each reset, binds the left and right delay times to slots 0 and 1 through a single 40 to 2400
 * ms axis. The right time is wrapped in a SwitchedValue that also takes the link toggle and the
 * left binding. Feedback, width, damping, ping-pong and the cut filters fill slots 2, 3, 5, 13, 14
 * and 15, and the FX assist list comes from TapDelayModule.
 */
package blob.modules;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.derived.SwitchedValue;

public final class StereoDelayModule extends ModulePage<ChannelModule>
{
    public StereoDelayModule(final ChannelModule rack)
    {
        super(rack);
    }

    @Override
    public void reset()
    {
        // link is built first because the switched right time needs it as its secondary control.
        Model<Boolean> link = bank.params[4].toggleBinding("Link", 1);
        LinearAxis floatAxis = new LinearAxis(40f, 2400f, 1, " ms", 0, "Delay", .5f);
        floatAxis.digits = 3;
        Model<Float> tlb = bank.params[0].floatBinding(floatAxis);
        setParam("tl", tlb);
        // tl and tr share one axis object, so setting digits above applies to both.
        Model<Float> tlr = bank.params[1].floatBinding(floatAxis);
        SwitchedValue<Float> action = new SwitchedValue<>(tlr);
        action.setSecondary(link, tlb);
        setParam("tr", action);
        setParam("link", link);
        setParam("fbk", bank.params[2].sliderBinding("Feedback", 1, 27, .1f, false, "", 0, .5f));
        setParam("w", bank.params[3].sliderBinding("Width", 0, 20, .1f, false, "", 1, .5f));
        setParam("damping", bank.params[5].sliderBinding("HF Damping", 0, 20, .1f, false, "", 1, .5f));
        setParam("pingPong", bank.params[13].toggleBinding("Ping Pong", 1));
        setParam("lc", bank.params[14].toggleBinding("Lo-Cut", 1));
        setParam("hi", bank.params[15].toggleBinding("Hi-Cut", 1));

        // This shares Tap Delay's None, Space and Focus list, so editing buildFxAssist changes
        // this page too.
        setParam("fxAs", TapDelayModule.buildFxAssist(bank.syncParam));
    }

    @Override
    public String getModuleName()
    {
        return "Stereo Delay";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }
}

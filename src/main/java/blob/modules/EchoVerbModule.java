/*
 * On each reset, binds the echo level, size, colour and delay level to linear 0 to 20 axes, and
 * the delay time to a 40 to 2400 ms axis. It also folds three echo band toggles into one
 * Low/Mid/High choice. It builds its own FX assist list over the channel's syncParam instead of
 * the shared delay list.
 */
package blob.modules;

import blob.ek.LinearAxis;
import blob.base2.DelegatingBinding;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.select.ChoiceGroup;
import blob.util.CollectionUtils;

public final class EchoVerbModule extends ModulePage<ChannelModule>
{
    public EchoVerbModule(ChannelModule module)
    {
        super(module);
    }

    @Override
    public void reset()
    {
        setParam("echoLevel", bank.params[11].floatBinding(new LinearAxis(0, 20, 1, "Echo")));
        // Three separate toggle slots (14, 15 and 16) back a single echo mode choice; they are
        // listed in the same order as the Low, Mid and High entries, so keep both orders aligned
        // when editing.
        Model<Boolean> lo = bank.params[14].toggleBinding("Low", 1);
        Model<Boolean> mid = bank.params[15].toggleBinding("Mid", 1);
        Model<Boolean> hi = bank.params[16].toggleBinding("High", 1);
        setParam("echoMode", new ChoiceGroup(
                new ChoiceScale("Echo", new TextChoice[]{new TextChoice("Low", 0, 0),
                        new TextChoice("Mid", 1, 1),
                        new TextChoice("High", 2, 2)}),
                CollectionUtils.listOf(lo, mid, hi)));
        setParam("size", bank.params[8].floatBinding(new LinearAxis(0, 20, 1, "Size")));
        setParam("color", bank.params[12].floatBinding(new LinearAxis(0, 20, 1, "Color")));
        setParam("delayLevel", bank.params[10].floatBinding(new LinearAxis(0, 20, 1, "Delay")));
        // This is the same 40 to 2400 ms, three-digit axis the delay pages use, here labelled
        // Delay and bound to slot 9.
        LinearAxis floatAxis = new LinearAxis(40f, 2400f, 1, " ms", 0, "Delay", .5f);
        floatAxis.digits = 3;
        setParam("delayTime", bank.params[9].floatBinding(floatAxis));
        // The assist entries pair positions 0 to 4 with the numbers 0, 8, 10 and 11, so the second
        // numbers are not contiguous; the wrapper replaces only the descriptor of syncParam, not
        // the value it holds.
        setParam("fxAs", new DelegatingBinding.OverrideDescriptorBinding<>(bank.syncParam,
                new ChoiceScale("FX Assist", new TextChoice[]{
                        new TextChoice("None", 0, 0),
                        new TextChoice("Level", 1, 1),
                        new TextChoice("Whisper", 2, 8),
                        new TextChoice("Clarity", 3, 10),
                        new TextChoice("Soften", 4, 11)})));
    }

    @Override
    public String getModuleName()
    {
        return "echo Verb";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}

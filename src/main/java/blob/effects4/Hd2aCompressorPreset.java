/*
 * Presents a four-channel compressor as a list of Hd2aChannel entries, one for each host slot 0 to
 * 3. reset creates each channel, binds its controls from the matching slot and appends it to a
 * list node. That node is registered under the page key. Each channel carries on/off, a limit
 * toggle, gain, peak reduction and mix.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Hd2aCompressorPreset extends BaseEffect
{

    protected Hd2aCompressorPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode hd2a = new ListNode<Propagator>(Propagator.class);

        for (int i = 0; i < 4; ++i)
        {
            final Hd2aChannel channel = new Hd2aChannel(i);
            // Each channel has a slot of its own, so slot i holds only channel i's parameters.
            final EffectHost.Slot slot = host.getSlot(i);
            channel.addParameters(slot);
            hd2a.addChild(channel, false);
        }

        addNode(hd2a, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "HD - 2A";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    public static final class Hd2aChannel extends Propagator.NumberedTarget
    {

        public Hd2aChannel(final int number)
        {
            super(number);
        }

        public final void addParameters(final EffectHost.Slot slot)
        {
            setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
            // The compMode slot value is exposed as a two-state toggle labelled Limit.
            setParam("compMode", slot.getParam("compMode").toggleBinding("Limit", 1));
            setParam("gain", slot.getParam("gain").sliderBinding("Gain", 0, 100, 1, false, "", 0, 0.5f));
            setParam("pred", slot.getParam("peakRed").sliderBinding("Peak Reduction", 0, 100, 1, false, "", 0, 0.5f));
            // Mix goes under the shared mix key with a last argument of 1, while gain and peak
            // reduction use 0.5.
            setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        }
    }
}

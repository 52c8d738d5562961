/*
 * Builds a delay module with two channels, each a LostInEchoChannel bound to host slot 0 or 1 and
 * collected in a list node under the page key. Each channel binds input and output gain, delay
 * time, a global tap toggle, sustain, drive, flutter, mix and on/off from its slot. The ParamKeys
 * imported here is the blob.fx4 one, so on and mix are registered under plain string keys.
 */
package blob.effects4;

import blob.ep.DecibelAxis;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class LostInEchoPreset extends BaseEffect
{
    protected LostInEchoPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode lost = new ListNode<Propagator>(Propagator.class);

        // Only two channels are built, so slots 0 and 1 are the only ones read.
        for (int i = 0; i < 2; ++i)
        {
            final LostInEchoChannel channel = new LostInEchoChannel(i);
            final EffectHost.Slot slot = host.getSlot(i);
            channel.addParameters(slot);
            lost.addChild(channel, false);
        }

        addNode(lost, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Lost in Echo";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }

    public static final class LostInEchoChannel extends Propagator.NumberedTarget
    {
        public LostInEchoChannel(final int number)
        {
            super(number);
        }

        public final void addParameters(final EffectHost.Slot slot)
        {
            // Each gain uses an anonymous DecibelAxis built with 6. Each overrides getLabel so the
            // input and output controls show different labels.
            setParam("inGain", slot.getParam("input").floatBinding(new DecibelAxis(6)
            {
                @Override
                public final String getLabel()
                {
                    return "Input";
                }
            }));

            setParam("outGain", slot.getParam("output").floatBinding(new DecibelAxis(6)
            {
                @Override
                public final String getLabel()
                {
                    return "Output";
                }
            }));

            // Time spans 1 to 2000 ms in 1 ms steps. It goes through sliderBindingFull, which
            // takes an extra trailing argument (3 here) beyond those of sliderBinding.
            setParam("t", slot.getParam("time").sliderBindingFull("Time", 1, 2000, 1, false, " ms", 0, 0.3f,3));
            setParam("globalTap", slot.getParam("useGlobalTap").toggleBinding("Global tap", 1));
            setParam("sustain", slot.getParam("sustain").sliderBinding("Sustain", 0, 100, 1, false, " %", 0, 0.5f));
            setParam("drive", slot.getParam("drive").sliderBinding("Drive", 0, 100, 1, false, " %", 0, 0.5f));
            setParam("flutter", slot.getParam("flutter").sliderBinding("Flutter", 0, 100, 1, false, " %", 0, 0.5f));
            setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
            setParam("on", slot.getParam("on").toggleBinding("On", 1));
        }
    }
}

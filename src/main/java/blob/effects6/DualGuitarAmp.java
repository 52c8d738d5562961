/*
 * Describes two guitar amps, A and B, each a named Propagator target holding nine parameters.
 * reset builds both, lets each bind its controls according to its position in the array, and
 * registers the list under ParamKeys.pageKey.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;

public final class DualGuitarAmp extends BaseEffect
{
    public DualGuitarAmp(AbstractChannel channel)
    {
        super(channel);
    }

    /**
     * A named target that binds one amp's eight knobs and its cabinet toggle into its own
     * parameter set.
     */
    static final class GuitarAmpChannel extends Propagator.NamedTarget
    {
        public GuitarAmpChannel(String name)
        {
            super(name);
        }

        public final void addParameters(AbstractChannel channel, int index)
        {
            // Each amp uses a block of nine consecutive bands. Index 1 gives offset 9, so B spans
            // bands 9 to 17 with the cabinet toggle on band 17, and the channel needs at least 18
            // bands.
            final int offset = index * 9;

            setParam("preamp", channel.eqBands[offset].knobBinding("Preamp"));
            setParam("buzz", channel.eqBands[offset + 1].knobBinding("Buzz"));
            setParam("punch", channel.eqBands[offset + 2].knobBinding("Punch"));
            setParam("crunch", channel.eqBands[offset + 3].knobBinding("Crunch"));
            setParam("drive", channel.eqBands[offset + 4].knobBinding("Drive"));
            setParam("level", channel.eqBands[offset + 5].knobBinding("Level"));
            setParam("low", channel.eqBands[offset + 6].knobBinding("Low"));
            setParam("high", channel.eqBands[offset + 7].knobBinding("High"));
            setParam("cabinet", channel.eqBands[offset + 8].toggleBinding("Cabinet", 1));
        }
    }

    @Override
    public final void reset()
    {
        final GuitarAmpChannel[] items = new GuitarAmpChannel[]{
                new GuitarAmpChannel("A"),
                new GuitarAmpChannel("B")
        };
        final DataModelNode list = new ListNode<>(Propagator.class);
        for (int i = 0; i < items.length; i++)
        {
            final GuitarAmpChannel guitarAmpChannel = items[i];
            // The loop counter is passed as the index, so the array order decides which band block
            // each amp binds.
            guitarAmpChannel.addParameters(channel, i);
            list.addChild(guitarAmpChannel, false);
        }

        addNode(list, ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "Dual Guitar Amp";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.GUITAR;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_55";
    }

}

/*
 * Builds a main output channel by reusing all of MixChannel's sections while dropping the mute
 * flag and the bus section. With no bus section, attach adds none, so applyOutput finds no
 * "busCfg" child to refresh. It also uses a plain ParamsBuilder and names channels by position.
 */
package blob.channels5;

import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.model3.Model;
import blob.util.Supplier;
import blob.pipeline.ChannelBuilder;
import blob.labels4.ModuleParams;
import blob.nodes.LabelNode;
import blob.sections4.BusSection;
import blob.sections4.ParamsBuilder;
import blob.sends.SendGroupBuilder;

public final class MainChannel extends MixChannel
{
    public MainChannel(ModuleFactory builder, Channel peer, ChannelMap sampleMap,
                       Supplier.Function2<ModuleParams, ChannelBuilder<?>> sharedMap)
    {
        super(builder, peer, sampleMap, sharedMap);
    }

    @Override
    public final Model<Boolean> createMaskFlag()
    {
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra()
    {
        return new ParamsBuilder(this);
    }


    /**
     * Sequence 0 gives "Main L" and 1 gives "Main R"; every other value, including any beyond 2,
     * falls through to "Main C".
     */
    @Override
    public final ChannelSettings createParams()
    {
        final String name;
        if (sequence == 0)
            name = "Main L";
        else if (sequence == 1)
            name = "Main R";
        else
            name = "Main C";
        return new LabelNode(this, name);
    }


    @Override
    protected final BusSection createBusSection()
    {
        return null;
    }
}

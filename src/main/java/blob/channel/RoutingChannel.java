package blob.channel;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.routing17.ChannelBinding;
import blob.routing17.Endpoint;

/**
 * A route target whose source the console keeps in one combined index model: an endpoint with
 * its own item and group index models, kept in step with the combined one in both directions
 * through a {@link ChannelBinding} and the mapper that packs and splits the two parts (as the
 * stereo ports of the routing options are built).
 */
public final class RoutingChannel extends Endpoint
{

    public RoutingChannel(String name, Model<Integer> combined, ChannelBinding.ChannelMapper mapper)
    {
        super(DataAdapter.of(0), DataAdapter.of(0), name);
        new ChannelBinding(combined, secondary, primary, mapper);
    }
}

/*
 * Batch builder that creates one ConcreteChain per channel, all sharing a single path resolver
 * taken from the node's initDocument and that resolver's cache as their channel map.
 */
package blob.table2;

import blob.device4.CfgPathResolver;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.node.BaseNode;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

public final class ChainBuilder extends BatchBuilder<BaseNode> {

    private final CfgPathResolver resolver;
    private final ChannelMap channelMap;

    public ChainBuilder(final BaseNode h, final Selection list) {
        super(h, list);
        resolver = h.initDocument();
        // Must follow the resolver assignment, since the map comes from it.
        channelMap = resolver.getCache();
    }

    @Override
    public final ChannelBuilder<BaseNode> createBuilder(final Channel model) {
        return new ConcreteChain(this, model, channelMap, resolver);
    }

}

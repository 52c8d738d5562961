/*
 * Shared state of the resolvers: the mixer, the channel map, the node config and the current type.
 */
package blob.device4;

import blob.mapping2.ChannelMap;
import blob.mapping2.FilterList;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.node.NodeConfig;

public class PathResolverBase {
    protected final ChannelMap cache;
    protected Channel currentType;
    protected final FilterList factory;
    protected final AbstractMixer source;

    public PathResolverBase(AbstractMixer mixer, ChannelMap channelMap, NodeConfig nodeConfig) {
        source = mixer;
        cache = channelMap;
        factory = nodeConfig;
    }

    /**
     * Returns field offset i of the current type's entry in the channel map, so currentType must
     * be chosen before any call.
     */
    public final int lookup(int i) {
        return cache.get(currentType).offsetOf(i);
    }
}

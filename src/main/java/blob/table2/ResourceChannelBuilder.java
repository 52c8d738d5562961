package blob.table2;

import blob.device4.CfgPathResolver;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.node.BaseNode;
import blob.pipeline.ChannelBuilder;
import blob.track.Track;

/**
 * Channel builder holding the device path resolver; the resolver is pointed at
 * this channel before the output track is created.
 */
public abstract class ResourceChannelBuilder extends ChannelBuilder<BaseNode> {

    public final CfgPathResolver resourceSet;

    public ResourceChannelBuilder(
            final ChainBuilder o,
            final Channel c,
            final ChannelMap r,
            final CfgPathResolver x
    ) {
        super(o, c, r);
        resourceSet = x;
    }

    @Override
    public Track createOutput() {
        // The resolver is shared, so it has to point at this channel and sequence before
        // super.createOutput runs. Otherwise paths resolve for the last channel configured.
        resourceSet.setType(channel);
        resourceSet.setLevel(sequence);
        final Track trk = super.createOutput();
        // Both fields are cleared, so the returned track never carries aux or extra data.
        trk.aux = null;
        trk.extra = null;
        return trk;
    }

}

/*
 * Creates one channel builder per channel: a GroupChannelStrip for group 7 and a ChannelStrip for
 * any other group. Both receive this factory and the same ChannelMap. The FX send channel is built
 * once in the constructor from the same map.
 */
package blob.strip5;

import blob.strips3.FxSendChannel;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.processor2.BaseProcessor;
import blob.slots2.Selection;

public final class ChannelStripFactory extends BatchBuilder<BaseProcessor>
{
    private final ChannelMap routing;
    public final FxSendChannel<?> sends;
    
    public ChannelStripFactory(final BaseProcessor baseProcessor, final Selection selection, final ChannelMap routing) {
        super(baseProcessor, selection);
        this.routing = routing;
        this.sends = new FxSendChannel<>(this, ownerData.fxSendType, routing);
    }
    
    @Override
    public final ChannelBuilder<BaseProcessor> createBuilder(final Channel channel) {
        // Group 7 strips build no blocks of their own and instead mirror another track.
        if (channel.group == 7) {
            return new GroupChannelStrip(this, channel, this.routing);
        }
        return new ChannelStrip(this, channel, this.routing);
    }
}

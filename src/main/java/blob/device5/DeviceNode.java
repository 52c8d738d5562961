/*
 * Channel builder that also owns a peer preset, which the supplied factory creates with the
 * builder itself as its argument.
 */
package blob.device5;

import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;
import blob.util.Supplier;

public abstract class DeviceNode<T extends MixerBase, P extends Preset> extends ChannelBuilder<T> {
    public P peer;

    public DeviceNode(final BatchBuilder<T> batch, final Channel channel, final ChannelMap map, final Supplier.Function2<P, ChannelBuilder<?>> factory) {
        super(batch, channel, map);
        // The factory runs after super has stored the batch, channel and map, so the base state is
        // already set when it receives this.
        peer = factory.get(this);
    }
}

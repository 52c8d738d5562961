/*
 * Builds one RoutingTable from the context's mixer model at construction. It gives that same
 * table, plus an ArtKeys constructor reference as path builder factory, to the handler made for
 * each channel.
 */
package blob.device6;

import blob.vj.DynamicsEffect;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.refkey.ArtKeys;
import blob.slots2.Selection;

/**
 * Creates a {@link DeviceHandler} per channel, all sharing one {@link RoutingTable}.
 */
public final class DeviceFactory
        extends BatchBuilder<DynamicsEffect> {

    private final RoutingTable routing;

    public DeviceFactory(DynamicsEffect context, Selection selection) {
        super(context, selection);
        AbstractMixer model = context.model;
        context.prepare();
        // The model reference is taken before prepare() is called, and the table is built only
        // after prepare() returns.
        routing = new RoutingTable(model);
    }

    @Override
    public final ChannelBuilder<DynamicsEffect> createBuilder(Channel channel) {
        return new DeviceHandler(this, channel, routing, ArtKeys::new);
    }
}

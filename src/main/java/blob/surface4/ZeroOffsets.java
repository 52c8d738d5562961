package blob.surface4;

import blob.app.Route;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.mixer14.Channel;
import blob.routing.base.BaseRouteSlot;

// all offsets zero
public final class ZeroOffsets extends BaseRouteSlot {

    /**
     * Every address here is zero, whatever the channel, index or routing passed in.
     */
    public ZeroOffsets(Route r, ChannelLayout table) {
        super(r, table);
    }

    @Override
    public final int baseAddress()
    { return 0; }

    @Override
    public final int delayAddress(int index)
    { return 0; }

    /**
     * The arguments are ignored, so callers always get zero.
     */
    @Override
    public final int channelAddress(Channel channel, int index)
    { return 0; }

    @Override
    public final int levelAddress()
    { return 0; }

    /**
     * Zero regardless of count or routing table.
     */
    @Override
    public final int routeAddress(Channel channel, int index, int count, RoutingTable routing)
    { return 0; }

    @Override
    public final int faderAddress()
    { return 0; }

    @Override
    public final int gateAddress()
    { return 0; }

    @Override
    public final int muteAddress()
    { return 0; }

    @Override
    public final int panAddress()
    { return 0; }

    @Override
    public final int sendAddress()
    { return 0; }

    @Override
    public final int assignAddress()
    { return 0; }

    @Override
    public final int insertAddress()
    { return 0; }

    @Override
    public final int eqAddress()
    { return 0; }

    @Override
    public final int dynamicsAddress()
    { return 0; }
}

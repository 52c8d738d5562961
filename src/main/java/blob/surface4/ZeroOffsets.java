/*
 * Reports 0 for each width, offset and count getter of BaseRouteSlot, whatever arguments are
 * passed. RackModule receives one as base and calls only its inherited labelFor, which this class
 * does not override.
 */
package blob.surface4;

import blob.app.Route;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.mixer14.Channel;
import blob.routing.base.BaseRouteSlot;

// all offsets zero
public final class ZeroOffsets extends BaseRouteSlot {

    public ZeroOffsets(Route r, ChannelLayout table) {
        super(r, table);
    }

    @Override
    public final int getWidth()
    { return 0; }

    @Override
    public final int getWidthAt(int index)
    { return 0; }

    @Override
    public final int getWidthFor(Channel channel, int index)
    { return 0; }

    @Override
    public final int getOffset()
    { return 0; }

    /**
     * The channel, index, count and routing arguments have no effect on the result.
     */
    @Override
    public final int getWidthWith(Channel channel, int index, int count, RoutingTable routing)
    { return 0; }

    /**
     * The nine count getters from here down all return 0, as do the width and offset getters
     * above.
     */
    @Override
    public final int getInputCount()
    { return 0; }

    @Override
    public final int getReturnCount()
    { return 0; }

    @Override
    public final int getSendCount()
    { return 0; }

    @Override
    public final int getTapCount()
    { return 0; }

    @Override
    public final int getBusCount()
    { return 0; }

    @Override
    public final int getPortCount()
    { return 0; }

    @Override
    public final int getGainCount()
    { return 0; }

    @Override
    public final int getMixCount()
    { return 0; }

    @Override
    public final int getOutputCount()
    { return 0; }
}

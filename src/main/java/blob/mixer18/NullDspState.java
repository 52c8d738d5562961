/*
 * Provides a routing slot that reports zero for every width, offset and count except the input
 * count, which is a fixed constant. Its addresses come from the wrapped route's labels. It lets
 * code that expects a BaseRouteSlot run when there is no DSP layout to describe.
 */
package blob.mixer18;

import blob.app.Route;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;
import blob.mixer14.Channel;
import blob.routing.base.BaseRouteSlot;

public final class NullDspState extends BaseRouteSlot {

    public NullDspState(Route route, ChannelLayout device) {
        super(route, device);
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getWidthAt(int width) {
        return 0;
    }

    @Override
    public final int getWidthFor(Channel channel, int width) {
        return 0;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final int getWidthWith(
            Channel channel, int width, int arg2, RoutingTable table) {
        return 0;
    }

    @Override
    public final int getInputCount() {
        // The only nonzero count. It is a fixed value that does not depend on the route or the
        // device.
        return 0x1023;
    }

    @Override
    public final int getReturnCount() {
        return 0;
    }

    @Override
    public final int getSendCount() {
        return 0;
    }

    @Override
    public final int getTapCount() {
        return 0;
    }

    @Override
    public final int getBusCount() {
        return 0;
    }

    @Override
    public final int getPortCount() {
        return 0;
    }

    @Override
    public final int getGainCount() {
        return 0;
    }

    @Override
    public final int getMixCount() {
        return 0;
    }

    @Override
    public final int getOutputCount() {
        return 0;
    }

    /** The key a DSP buffer with the given id is created under: the route's label for that id. */
    public final String addressOf(int id) {
        // The address depends only on the id, so the same id always yields the same key.
        return labelFor(id);
    }
}

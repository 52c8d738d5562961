/*
 * Route slot that answers layout queries with fixed integers or with values derived from an index,
 * a channel or a routing table. getWidthFor uses offsetOf for a real channel and a
 * constant-shifted index when the channel is null. The count getters and getWidth are final, so
 * subclasses such as the AHFX mapper can change only the offset and width-derivation methods.
 */
package blob.mixers;

import blob.app.Route;
import blob.routing.base.BaseRouteSlot;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;

public class ChannelMapper extends BaseRouteSlot {

    public ChannelMapper(Route route, ChannelLayout layout) {
        super(route, layout);
    }

    @Override
    public final int getWidth() {
        return 4459;
    }

    @Override
    public final int getWidthAt(int number) {
        return number + 4460;
    }

    @Override
    public int getWidthFor(Channel channel, int number) {
        if (channel == null) {
            return number + 4326;
        } else {
            return this.offsetOf(channel, number);
        }
    }

    @Override
    public int getOffset() {
        return 4261;
    }

    public int slotOffset() {
        return 4440;
    }

    @Override
    public int getWidthWith(Channel channel, int number, int index, RoutingTable channelTables) {
        // The result is the table's local offset plus a constant plus the index, e.g. local offset
        // 10 and index 2 give 10 + 4342 + 2 = 4354.
        return channelTables.localOffset(channel, number) + 4342 + index;
    }

    @Override
    public final int getInputCount() {
        return 4237;
    }

    @Override
    public final int getReturnCount() {
        return 4238;
    }

    @Override
    public final int getSendCount() {
        return 4253;
    }

    @Override
    public final int getTapCount() {
        return 4254;
    }

    @Override
    public final int getBusCount() {
        return 4255;
    }

    @Override
    public final int getPortCount() {
        return 4256;
    }

    @Override
    public final int getGainCount() {
        return 4257;
    }

    @Override
    public final int getMixCount() {
        return 4258;
    }

    @Override
    public final int getOutputCount() {
        return 4259;
    }
}

/*
 * Specializes the channel mapper for the AHFX layout. It returns its own fixed offset and slot
 * offset, and adds one to the width that the base class computes from a routing table.
 */
package blob.mixers;

import blob.routing.base.BaseRouteSlot;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;

public final class AhfxChannelMapper extends ChannelMapper {

    public AhfxChannelMapper(BaseRouteSlot slot, ChannelLayout layout) {
        super(slot, layout);
    }

    @Override
    public final int getWidthFor(Channel channel, int number) {
        if (channel == null) {
            // With no channel the result is one past the base mapper's, e.g. number 0 gives 4327
            // rather than 4326.
            return number + 4327;
        } else {
            return this.offsetOf(channel, number);
        }
    }

    @Override
    public final int getOffset() {
        return 4262;
    }

    @Override
    public final int slotOffset() {
        return 4457;
    }

    @Override
    public final int getWidthWith(Channel channel, int number, int mask, RoutingTable channelTables) {
        return super.getWidthWith(channel, number, mask, channelTables) + 1;
    }
}

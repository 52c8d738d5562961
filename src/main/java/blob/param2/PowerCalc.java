/*
 * RouteSlot whose length is its position plus a span chosen by route number. The span is 8 for
 * 0x65 and 0x66, and the config's buildBusMap() value for route 7; any other route uses
 * RouteSlot's own length.
 */
package blob.param2;

import blob.layout3.ChannelLayout;
import blob.app.Route;
import blob.mixer14.Channel;
import blob.routing.sizing.RouteSlot;

public class PowerCalc extends RouteSlot {
    public PowerCalc(ChannelLayout channel, Route route, Channel config, int offset) {
        super(channel, route, config, offset);
    }

    @Override
    public int getLength()
    {
        if (route.number == 0x65 || route.number == 0x66)
        {
            return getPosition() + 8;
        }
        if (route.number == 0x7)
        {
            int l = config.buildBusMap();
            if (route.stereo)
            {
                // Stereo halving uses integer division, so a bus map of 12 adds 6 and 13 also adds
                // 6.
                l /= 2;
            }
            return getPosition() + l;
        }
        return super.getLength();
    }
}

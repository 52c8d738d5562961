package blob.mixers;

import blob.app.Route;
import blob.mixer14.Channel;
import blob.param2.PowerCalc;
import blob.layout3.ChannelLayout;

/**
 * Only AHFX send and return channels change the offset; others keep the inherited one.
 */
public final class AhfxChannelOffset extends PowerCalc {

    public AhfxChannelOffset(ChannelLayout layout, Route route, Channel channel, int number) {
        super(layout, route, channel, number);
    }

    @Override
    public final int getLength() {
        // AHFX send (101) and return (102) channels use a fixed step past the base value
        return this.route.number != 101 && this.route.number != 102 ? super.getLength() : this.getPosition() + 8;
    }
}

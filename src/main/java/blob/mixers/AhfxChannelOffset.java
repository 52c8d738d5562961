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
    public final int offset() {
        // AHFX send (101) and return (102) channels use a fixed step past the base value
        return this.channel.type != 101 && this.channel.type != 102 ? super.offset() : this.basePower() + 8;
    }
}

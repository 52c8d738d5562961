package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Mix slot codes of the consoles built by the mixer manager (the mix mixer): the offsets of
 * {@link blob.slot.SlotTertiary}.
 */
public final class WideOffsets extends blob.slot.SlotTertiary {

    public WideOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Mix slot codes of the AHFX consoles (the mix mixer, with the AHFX proxy bound for type 101):
 * the offsets of {@link blob.slot.SlotTertiary}.
 */
public class WideOffsetsAlt extends blob.slot.SlotTertiary {

    public WideOffsetsAlt(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

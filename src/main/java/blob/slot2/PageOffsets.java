package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * AHFX return slot codes ("AHFX Return Mixer", two slots per return) of the AHFX consoles:
 * the offsets of {@link blob.slot.SlotSimple}.
 */
public class PageOffsets extends blob.slot.SlotSimple {

    public PageOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

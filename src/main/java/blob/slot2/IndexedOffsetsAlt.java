package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Input channel slot codes of the AHFX consoles (mixers.AhfxMixerManager), with the AHFX proxy
 * bound for type 101: the offsets of {@link blob.slot.SlotSecondary}.
 */
public final class IndexedOffsetsAlt extends blob.slot.SlotSecondary {

    public IndexedOffsetsAlt(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

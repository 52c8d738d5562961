package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Input channel slot codes of the consoles built by the mixer manager (mixers.MixerManager,
 * "Input Mixer"): the offsets of the base builder's input slots, {@link blob.slot.SlotSecondary}.
 */
public final class IndexedOffsets extends blob.slot.SlotSecondary {

    public IndexedOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * FX send slot codes of the consoles built by the mixer manager ("FX Send Mixer"): the
 * offsets of {@link blob.slot.SlotSimple}.
 */
public final class CountOffsets extends blob.slot.SlotSimple {

    public CountOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

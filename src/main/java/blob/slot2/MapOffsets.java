package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Input slot codes of the input-module consoles (mixers.InputMixerManager): the position in its
 * "Input Mixer Module, Number NN" of eight inputs, at the offsets of {@link blob.slot.SlotSecondary}.
 */
public final class MapOffsets extends blob.slot.SlotSecondary {

    public MapOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

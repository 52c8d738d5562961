package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Mix slot codes of the input-module consoles: those of {@link WideOffsetsAlt}.
 */
public final class WideOffsetsFinal extends WideOffsetsAlt {

    public WideOffsetsFinal(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

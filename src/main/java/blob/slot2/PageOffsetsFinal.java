package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * AHFX return slot codes of the input-module consoles: those of {@link PageOffsets}.
 */
public final class PageOffsetsFinal extends PageOffsets {

    public PageOffsetsFinal(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

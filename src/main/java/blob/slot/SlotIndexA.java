/*
 * Computes channel ids as 0x1000 plus twice owner.count(), plus offset, plus index times
 * owner.stride().
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.text2.GlyphRun;

public final class SlotIndexA extends GlyphRun {
    public final int channelId(int offset)
    {
        return 0x1000 + (owner.count() << 1) + offset + (index * owner.stride());
    }

    public SlotIndexA(ChannelLayout parent, int channel) {
        super(parent, channel);
    }
}

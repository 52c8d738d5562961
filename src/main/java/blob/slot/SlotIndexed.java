/*
 * TextLayout that reads four labels per index from one block. textBase finds the name code, and
 * the caption, value and title sit one, two and three strides further on. All six address methods
 * return 0.
 */
package blob.slot;

import blob.fj.AvantisConfig;
import blob.config.ChannelConfig;
import blob.mixer14.Channel;
import blob.text2.TextLayout;

public final class SlotIndexed extends TextLayout {
    private final AvantisConfig owner;
    private final int offset;
    private final int stride;
    private int textBase(int index) {
        int offset = this.offset;
        int count = owner.range.size();
        // hasFlag doubles the offset before any extension size is added, so offset 3 becomes 6.
        if (hasFlag()) {
            offset <<= 1;
        }
        // route.extension may be null, in which case nothing is added.
        if (route.extension != null) {
            offset += route.extension.size();
        }
        // With range start 10, size 4, offset 3 and no flag or extension, index 12 gives 0x1000 +
        // 4 + 12 = 4112.
        return 0x1000 + ((index - owner.range.start) << 1) + (offset * count);
    }

    public final String getNameFor(int i) {
        return labelFor(textBase(i));
    }
    public final String getCaptionFor(int i) {
        // With the default stride of 2048, the caption for that index is 4112 + 2048 = 6160.
        return labelFor(textBase(i) + stride);
    }
    public final String getValueFor(int i) {
        return labelFor(textBase(i) + (stride << 1));
    }
    public final String getTitleFor(int i) {
        return labelFor(textBase(i) + (stride * 3));
    }
    public final int getSlotOffset(int i) {
        return 0;
    }
    public final int getSlotBase() {
        return 0;
    }
    public final int getRunBase() {
        return 0;
    }
    public final int getRunLimit() {
        return 0;
    }
    public final int getRunOffset(int i) {
        return 0;
    }
    public final int getRunWidth(int i) {
        return 0;
    }
    public SlotIndexed(AvantisConfig config, Channel channel, int offset, int stride) {
        super(config, channel);
        owner = config;
        this.stride = stride;
        this.offset = offset;
    }
    /**
     * Delegates with stride 2048, using the ChannelConfig as the AvantisConfig owner.
     */
    public SlotIndexed(ChannelConfig parent, Channel channel, int offset) {
        this(parent, channel, offset, 2048);
    }
}

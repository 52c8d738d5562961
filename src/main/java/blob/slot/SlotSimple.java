package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * Ids derive from the block size; extra and entry ids are -1 and most texts null, so callers must
 * allow for missing values.
 */
public class SlotSimple extends SlotSecondary {

    protected int blockSize() {
        return channel.blockSize();
    }
    /**
     * Items start 96 past the start id and advance one block per lang, e.g. index 0, block 10,
     * lang 2 gives 4212.
     */
    public int itemId(int lang) {
        return startId() + 96 + (lang * blockSize());
    }
    public final int startId() {
        return 4096 + index;
    }
    public final int endId() {
        return startId() + blockSize();
    }

    /**
     * Slots sit after two blocks past the start region, offset by index and slot size.
     */
    public int slotId(int lang) {
        return ((index * channel.slotSize()) + 4096) + (blockSize() << 1) + lang;
    }
    public final int extraId() {
        return -1;
    }
    public final int entryId(int lang) {
        return -1;
    }

    public final String titleText(int lang) {
        return null;
    }
    public final String captionText(int lang) {
        return null;
    }
    public final String noteText(int lang) {
        return null;
    }

    public SlotSimple(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

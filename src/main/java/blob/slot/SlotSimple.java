/*
 * Simplified SlotSecondary whose addresses step in blocks of blockSize() from 4096 plus variant.
 * Run limit and run width are -1, and name, value and title return null, while the caption still
 * comes from SlotSecondary.
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

public class SlotSimple extends SlotSecondary {

    /**
     * Protected so a subclass can change the block used by the slot base, slot offset and run
     * offset.
     */
    protected int blockSize() {
        return table.blockSize();
    }
    public int getSlotOffset(int lang) {
        // With blockSize 32, variant 0 and lang 2, this gives 4096 + 96 + 64 = 4256.
        return getRunBase() + 96 + (lang * blockSize());
    }
    public final int getRunBase() {
        return 4096 + variant;
    }
    public final int getSlotBase() {
        return getRunBase() + blockSize();
    }

    public int getRunOffset(int lang) {
        return ((variant * table.slotSize()) + 4096) + (blockSize() << 1) + lang;
    }
    public final int getRunLimit() {
        return -1;
    }
    public final int getRunWidth(int lang) {
        return -1;
    }

    public final String getNameFor(int lang) {
        return null;
    }
    public final String getValueFor(int lang) {
        return null;
    }
    public final String getTitleFor(int lang) {
        return null;
    }

    public SlotSimple(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }
}

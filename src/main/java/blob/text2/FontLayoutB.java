/*
 * Supplies codes only: every text method returns null, and run limit and run width return -1. All
 * codes start near 4096 and add the variant reduced modulo 2.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

public class FontLayoutB extends FontLayoutBase {
    public FontLayoutB(ChannelLayout table, Channel charset, int variant) {
        super(table, charset, variant);
        // Replaces the variant set by the superclass with variant % 2. This gives 0 or 1 for
        // non-negative input, but a negative odd variant gives -1.
        this.variant = variant % 2;
    }

    @Override
    public int getSlotOffset(int index) { return 4102 + this.variant + (index << 1); }

    @Override
    public int getSlotBase() { return 4098 + this.variant; }

    @Override
    public int getRunBase() { return 4096 + this.variant; }

    @Override
    public final int getRunLimit() { return -1; }

    @Override
    public int getRunOffset(int index) { return 4100 + this.variant; }

    @Override
    public final int getRunWidth(int index) { return -1; }

    @Override
    public final String getNameFor(int index) { return null; }

    @Override
    public final String getValueFor(int index) { return null; }

    @Override
    public final String getTitleFor(int index) { return null; }

    @Override
    public final String getCaptionFor(int index) { return null; }
}

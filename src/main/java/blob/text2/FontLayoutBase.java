/*
 * Base for the font layouts: it fixes the character width at 20 and gives default slot and run
 * codes offset by the variant, some of which subclasses override.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

public abstract class FontLayoutBase extends TextLayout {
    /**
     * This constructor leaves the variant at 0 for the subclass to assign afterwards.
     */
    protected FontLayoutBase(ChannelLayout layout, Channel inlet) {
        super(layout, inlet);
    }

    public FontLayoutBase(ChannelLayout layout, Channel inlet, int variant) {
        super(layout, inlet, variant);
    }

    @Override
    public final int getCharWidth(Channel inlet) { return 20; }

    @Override
    public int getSlotOffset(int index) { return 8076 + this.variant + index*20; }

    @Override
    public int getSlotBase() { return 4776 + this.variant; }

    @Override
    public int getRunBase() { return 4736 + this.variant; }

    @Override
    public int getRunLimit() { return 4836 + this.variant; }

    @Override
    public int getRunOffset(int index) { return 8056 + this.variant; }
}

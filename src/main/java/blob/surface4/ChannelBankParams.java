/*
 * Places bank glyph runs at 0x8000 plus index, with slot bases after them, shifted by the owner's
 * group count.
 */
package blob.surface4;

import blob.layout3.ChannelLayout;
import blob.text2.GlyphRun;

public final class ChannelBankParams extends GlyphRun {

    public ChannelBankParams(ChannelLayout lay, int i) {
        super(lay, i);
    }

    @Override
    public final int getSlotBase()
    { return 0x8000 + owner.groupCount() + index; }

    @Override
    public final int getRunBase()
    { return 0x8000 + index; }
}

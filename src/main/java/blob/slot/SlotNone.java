/*
 * TextLayout slot whose six address methods return 0. Its labels come from a single textBase, with
 * name, caption, value and title at offsets 0, 5376, 10752 and 16128 and no lookup delegation.
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;

public final class SlotNone extends TextLayout {
    public final int getRunOffset(int lang)
    {
        return 0;
    }
    public final int getRunWidth(int lang)
    {
        return 0;
    }
    private int textBase(int lang)
    {
        HashMap lookup;
        (lookup = new HashMap<>()).put(table.extended.group, 4096);
        return measure(lang, lookup);
    }

    public final String getNameFor(int lang) {
        return labelFor(textBase(lang));
    }
    /**
     * Value labels sit 10752 past the name, twice the caption's step of 5376.
     */
    public final String getValueFor(int lang) {
        return labelFor(textBase(lang) + 10752);
    }
    public final String getTitleFor(int lang) {
        return labelFor(textBase(lang) + 16128);
    }
    public final String getCaptionFor(int lang) {
        return labelFor(textBase(lang) + 5376);
    }
    public final int getSlotOffset(int lang)
    {
        return 0;
    }
    public final int getRunBase()
    {
        return 0;
    }
    public final int getSlotBase()
    {
        return 0;
    }
    public final int getRunLimit()
    {
        return 0;
    }

    public SlotNone(ChannelLayout layout, Channel config, int number) {
        super(layout, config, number);
    }
}

/*
 * Secondary slot layout in which addresses add the variant, and for per-language codes lang times
 * a table size, to fixed bases. Labels sit at textBase plus 0, 5376, 10752 and 16128, each
 * possibly served by a sub-layout. Subclasses replace textBase and shift the addresses.
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

public class SlotSecondary extends TextLayout {
    public int getRunOffset(int lang) {
        return 10432 + (variant * table.slotSize()) + lang;
    }
    public int getRunWidth(int lang) {
        // With rowSize 16, variant 2 and lang 3, this gives 9568 + 2 + 48 = 9618.
        return 9568 + variant + (lang * table.rowSize());
    }
    protected int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(table.compact.group, 10816);
        lookup.put(null, 16192);
        return measure(lang, lookup);
    }
    public String getNameFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.getNameFor(lang));
    }
    public String getValueFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 10752),
                sub -> sub.getValueFor(lang));
    }
    public String getTitleFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 16128),
                sub -> sub.getTitleFor(lang));
    }
    public String getCaptionFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 5376),
                sub -> sub.getCaptionFor(lang));
    }
    public int getSlotOffset(int lang) {
        // Uses itemSize() for the variant step, so itemSize 100 with variant 1 and lang 0 gives
        // 37796.
        return 37696 + lang + (variant * table.itemSize());
    }
    public int getRunBase() {
        return 9472 + variant;
    }
    public int getSlotBase() {
        return 9760 + variant;
    }
    public int getRunLimit() {
        return 9856 + variant;
    }
    public SlotSecondary(ChannelLayout config, Channel parent, int channel) {
        super(config, parent, channel);
    }
    /**
     * Uses the layout's sides channel as the parent.
     */
    public SlotSecondary(ChannelLayout config, int channel) {
        super(config, config.sides, channel);
    }
}

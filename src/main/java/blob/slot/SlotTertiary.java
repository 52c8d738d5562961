/*
 * Tertiary slot layout whose codes depend on charset.group. Group 5 gets a run width and a run
 * limit, group 6 only a run limit, and other groups get 0 for both. Labels sit at textBase plus 0,
 * 3136, 6272 and 9408, each possibly served by a sub-layout.
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

public class SlotTertiary extends TextLayout {
    public int getSlotOffset(int lang) {
        // Variant blocks here are buildBusMap() codes long, the same step used by the slot base
        // and by group 5's per-language width.
        return 33104 + lang + (variant * table.buildBusMap());
    }
    public int getRunBase() {
        return 7232 + variant;
    }
    public int getSlotBase() {
        // One bus-map block past the run base, so a bus map of 24 with variant 1 gives 7233 + 24 =
        // 7257.
        return getRunBase() + table.buildBusMap();
    }
    public int getRunLimit() {
        if (charset.group == 5) {
            return 7456 + variant;
        } else {
            if (charset.group == 6) {
                return 34866 + variant;
            } else {
                return 0;
            }
        }
    }
    public int getRunOffset(int lang) {
        return 32880 + lang + (variant * table.slotSize());
    }
    public int getRunWidth(int lang) {
        if (charset.group == 5) {
            // With lang 2, a bus map of 24 and variant 0, this gives 7344 + 48 = 7392.
            return 7344 + variant + (lang * table.buildBusMap());
        }
        return 0;
    }
    protected int textBase(int lang) {
        Map lookup = new HashMap<>();
        if (charset.group == 5) {
            // Group 5 has a default base of 7792 and 20336 for the extended group.
            lookup.put(null, 7792);
            lookup.put(table.extended.group, 20336);
        } else {
            // Outside group 5, only the extended group has a base, 21120 minus 14 times
            // getCharWidth(null); a width of 8 gives 21008.
            lookup.put(table.extended.group, 21120 - (0xE * getCharWidth((Channel) null)));
        }
        return measure(lang, lookup);
    }
    public String getNameFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.getNameFor(lang));
    }
    public String getCaptionFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 3136 ),
                sub -> sub.getCaptionFor(lang));
    }
    public String getValueFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 6272),
                sub -> sub.getValueFor(lang));
    }
    public String getTitleFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 9408),
                sub -> sub.getTitleFor(lang));
    }

    public SlotTertiary(ChannelLayout owner, Channel config, int channel) {
        super(owner, config, channel);
    }
}

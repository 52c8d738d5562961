/*
 * Computes codes and labels for one slot of a channel layout. Each address method adds the
 * inherited variant to a fixed base. The four text getters read labels at textBase plus 0, 1792,
 * 3584 and 5376, and each passes lookup both a local read and a delegate to a sub-layout.
 */
package blob.slot;

import blob.layout3.ChannelLayout;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

public class SlotBase extends TextLayout {
    /**
     * Each variant spans getHeight() codes; with height 32, variant 2 and lang 5 give 15296 + 5 +
     * 64 = 15365.
     */
    public int getSlotOffset(int lang) { return 15296 + lang + (variant * getHeight());}
    public int getRunBase() { return 5888 + variant;}
    public int getSlotBase() { return 5984 + variant;}
    public int getRunLimit() { return 6016 + variant;}
    public int getRunOffset(int lang) { return 6208 + (variant * table.slotSize()) + lang;}
    public int getRunWidth(int lang)
    {
        // lang << 5 puts languages 32 codes apart, so lang 1 with variant 0 gives 5952.
        return 5920 + variant + (lang << 5);
    }

    protected int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 8128);
        lookup.put(table.extended.group, 16328);
        lookup.put(table.compact.group, 6336);
        return measure(lang, lookup);
    }

    public String getNameFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.getNameFor(lang));
    }
    public String getCaptionFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 1792),
                sub -> sub.getCaptionFor(lang));
    }
    public String getValueFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 3584),
                sub -> sub.getValueFor(lang));
    }
    public String getTitleFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 5376),
                sub -> sub.getTitleFor(lang));
    }

    /**
     * Uses the layout's baseChannel as the parent channel.
     */
    public SlotBase(ChannelLayout config, int channel) {
        super(config, config.baseChannel, channel);
    }
}

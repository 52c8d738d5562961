package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Text spacing differs from SlotBase: subtitle sits at +5376, caption at +10752 and note at
 * +16128.
 */
public class SlotSecondary extends TextLayout {
    public int slotId(int lang) {
        return 10432 + (index * channel.slotSize()) + lang;
    }
    public int entryId(int lang) {
        // Entry ids advance by the channel row size per lang.
        return 9568 + index + (lang * channel.rowSize());
    }
    /**
     * The compact type gets 10816 and every other type falls back on the null key's 16192.
     */
    protected int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(channel.compact.type, 10816);
        lookup.put(null, 16192);
        return measure(lang, lookup);
    }
    public String titleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.titleText(lang));
    }
    public String captionText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 10752),
                sub -> sub.captionText(lang));
    }
    public String noteText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 16128),
                sub -> sub.noteText(lang));
    }
    public String subtitleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 5376),
                sub -> sub.subtitleText(lang));
    }
    public int itemId(int lang) {
        return 37696 + lang + (index * channel.itemSize());
    }
    public int startId() {
        return 9472 + index;
    }
    public int endId() {
        return 9760 + index;
    }
    public int extraId() {
        return 9856 + index;
    }
    /**
     * The two-argument constructor always binds to the layout's secondary channel.
     */
    public SlotSecondary(ChannelLayout config, Channel parent, int channel) {
        super(config, parent, channel);
    }
    public SlotSecondary(ChannelLayout config, int channel) {
        super(config, config.sides, channel);
    }
}

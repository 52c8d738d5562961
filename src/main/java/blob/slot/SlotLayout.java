package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

public final class SlotLayout extends TextLayout {
    public final int entryId(int lang)
    {
        // Shifting left by 3 and then by 1 is a multiply by 16, so lang 2 adds 32.
        return 5264 + index + (lang << 3 << 1);
    }
    public final int startId()
    {
        return 5248 + index;
    }
    public final int extraId()
    {
        return 5312 + index;
    }
    public final int endId()
    {
        return 5296 + index;
    }
    public final int slotId(int lang)
    {
        return 5408 + (index * channel.slotSize()) + lang;
    }
    /**
     * The null key gives the default, overridden for the extended and compact types.
     */
    private int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 6368);
        lookup.put(channel.extended.type, 10592);
        lookup.put(channel.compact.type, 5472);
        return measure(lang, lookup);
    }
    public final String titleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.titleText(lang));
    }
    /**
     * Texts are spaced 896 apart.
     */
    public final String subtitleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 896),
                sub -> sub.subtitleText(lang));
    }
    public final String captionText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 1792),
                sub -> sub.captionText(lang));
    }
    public final String noteText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 2688),
                sub -> sub.noteText(lang));
    }
    /**
     * Item ids start at 9952 plus lang and advance by the item stride per index.
     */
    public final int itemId(int lang)
    {
        return lang + 9952 + (index * itemStride());
    }

    public SlotLayout(AvantisConfig config, Channel parent, int channel) {
        super(config, parent, channel);
    }
}

package blob.slot;

import blob.layout3.ChannelLayout;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * The id families are interleaved by index; entry ids step by 32 per lang, so more than 32 indexes
 * would overlap the next lang's block.
 */
public class SlotBase extends TextLayout {
    public int itemId(int lang) { return 15296 + lang + (index * itemStride());}
    public int startId() { return 5888 + index;}
    public int endId() { return 5984 + index;}
    public int extraId() { return 6016 + index;}
    public int slotId(int lang) { return 6208 + (index * channel.slotSize()) + lang;}
    public int entryId(int lang)
    {
        return 5920 + index + (lang << 5);
    }

    /**
     * The null key supplies the default base and the extended and compact types override it; the
     * result depends on how baseFor resolves lang against these keys.
     */
    protected int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 8128);
        lookup.put(channel.extended.type, 16328);
        lookup.put(channel.compact.type, 6336);
        return measure(lang, lookup);
    }

    /**
     * The four texts share one base and are spaced 1792 apart (0, 1792, 3584, 5376).
     */
    public String titleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.titleText(lang));
    }
    public String subtitleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 1792),
                sub -> sub.subtitleText(lang));
    }
    public String captionText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 3584),
                sub -> sub.captionText(lang));
    }
    public String noteText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 5376),
                sub -> sub.noteText(lang));
    }

    public SlotBase(ChannelLayout config, int channel) {
        super(config, config.baseChannel, channel);
    }
}

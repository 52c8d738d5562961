package blob.slot;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Extra and entry ids exist only for models 5 and 6 (entry for 5 alone); other models get 0.
 */
public class SlotTertiary extends TextLayout {
    public int itemId(int lang) {
        return 33104 + lang + (index * channel.entryWidth());
    }
    public int startId() {
        return 7232 + index;
    }
    public int endId() {
        return startId() + channel.entryWidth();
    }
    public int extraId() {
        if (route.model == 5) {
            return 7456 + index;
        } else {
            // Model 6 uses an unrelated range starting at 34866.
            if (route.model == 6) {
                return 34866 + index;
            } else {
                return 0;
            }
        }
    }
    public int slotId(int lang) {
        return 32880 + lang + (index * channel.slotSize());
    }
    public int entryId(int lang) {
        if (route.model == 5) {
            return 7344 + index + (lang * channel.entryWidth());
        }
        return 0;
    }
    /**
     * For models other than 5, the base moves down 14 per channel offset, e.g. offset 2 gives
     * 21092.
     */
    protected int textBase(int lang) {
        Map lookup = new HashMap<>();
        if (route.model == 5) {
            lookup.put(null, 7792);
            lookup.put(channel.extended.type, 20336);
        } else {
            lookup.put(channel.extended.type, 21120 - (0xE * channelOffset((Channel) null)));
        }
        return measure(lang, lookup);
    }
    public String titleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.titleText(lang));
    }
    /**
     * Texts are spaced 3136 apart.
     */
    public String subtitleText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 3136 ),
                sub -> sub.subtitleText(lang));
    }
    public String captionText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 6272),
                sub -> sub.captionText(lang));
    }
    public String noteText(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 9408),
                sub -> sub.noteText(lang));
    }

    public SlotTertiary(ChannelLayout owner, Channel config, int channel) {
        super(owner, config, channel);
    }
}

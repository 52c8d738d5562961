/*
 * Address and label layout for one channel slot on an AvantisConfig. Each address adds the
 * inherited variant to a fixed base. The four labels sit at textBase plus 0, 896, 1792 and 2688,
 * and lookup can hand each call to a sub-layout.
 */
package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import blob.text2.TextLayout;
import java.util.HashMap;
import java.util.Map;

public final class SlotLayout extends TextLayout {
    public final int getRunWidth(int lang)
    {
        // lang << 3 << 1 is lang times 16, so lang 2 with variant 1 gives 5264 + 1 + 32 = 5297.
        return 5264 + variant + (lang << 3 << 1);
    }
    public final int getRunBase()
    {
        return 5248 + variant;
    }
    public final int getRunLimit()
    {
        return 5312 + variant;
    }
    public final int getSlotBase()
    {
        return 5296 + variant;
    }
    public final int getRunOffset(int lang)
    {
        // With slotSize 64, variant 1 and lang 3, this gives 5408 + 64 + 3 = 5475.
        return 5408 + (variant * table.slotSize()) + lang;
    }
    private int textBase(int lang) {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 6368);
        lookup.put(table.extended.group, 10592);
        lookup.put(table.compact.group, 5472);
        return measure(lang, lookup);
    }
    public final String getNameFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang)),
                sub -> sub.getNameFor(lang));
    }
    public final String getCaptionFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 896),
                sub -> sub.getCaptionFor(lang));
    }
    public final String getValueFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 1792),
                sub -> sub.getValueFor(lang));
    }
    public final String getTitleFor(int lang) {
        return lookup(lang,
                () -> labelFor(textBase(lang) + 2688),
                sub -> sub.getTitleFor(lang));
    }
    public final int getSlotOffset(int lang)
    {
        // Each variant spans getHeight() codes starting from 9952.
        return lang + 9952 + (variant * getHeight());
    }

    public SlotLayout(AvantisConfig config, Channel parent, int channel) {
        super(config, parent, channel);
    }
}

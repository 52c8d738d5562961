package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves every id up by 1536 and replaces the text bases; subtitle, caption and note spacing is
 * inherited.
 */
public final class SlotSecondaryWide extends SlotSecondary {
    public final int entryId(int lang)
    {
        return super.entryId(lang) + 1536;
    }
    public final int slotId(int lang)
    {
        return super.slotId(lang) + 1536;
    }
    public final int itemId(int lang)
    {
        return super.itemId(lang) + 1536;
    }
    public final int startId()
    {
        return super.startId() + 1536;
    }
    public final int endId()
    {
        return super.endId() + 1536;
    }
    public final int extraId()
    {
        return super.extraId() + 1536;
    }
    /**
     * Only the compact type and the null default are keyed, as in the parent but with higher
     * bases.
     */
    protected final int textBase(int lang)
    {
        Map lookup;
        (lookup = new HashMap<>()).put(channel.compact.type, 12352);
        lookup.put(null, 17728);
        return measure(lang, lookup);
    }
    public SlotSecondaryWide(AvantisConfig owner, Channel config, int number) {
        super(owner, config, number);
    }
}

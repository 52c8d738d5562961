package blob.slot;

import blob.fj.AvantisConfig;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves every id up by 1792 and uses its own text bases; the text spacing is inherited.
 */
public final class SlotBaseWide extends SlotBase {
    public final int slotId(int lang)
    {
        return super.slotId(lang) + 1792;
    }
    public final int endId()
    {
        return super.endId() + 1792;
    }
    public final int startId()
    {
        return super.startId() + 1792;
    }
    public final int extraId()
    {
        return super.extraId() + 1792;
    }
    public final int entryId(int lang)
    {
        return super.entryId(lang) + 1792;
    }
    public final int itemId(int lang)
    {
        return super.itemId(lang) + 1792;
    }
    /**
     * Bases differ from SlotBase (the default of 9920 against 8128, and so on), so wide and normal
     * text blocks do not share one layout.
     */
    protected final int textBase(int lang)
    {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 9920);
        lookup.put(channel.extended.type, 18176);
        lookup.put(channel.compact.type, 8128);
        return measure(lang, lookup);
    }

    public SlotBaseWide(AvantisConfig config, int bus) {
        super(config, bus);
    }
}

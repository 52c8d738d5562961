/*
 * Wide form of SlotBase in which every address method returns SlotBase's value plus 1792. textBase
 * swaps in its own bases (9920 default, 18176 extended, 8128 compact), so the inherited label
 * getters read from these.
 */
package blob.slot;

import blob.fj.AvantisConfig;
import java.util.HashMap;
import java.util.Map;

public final class SlotBaseWide extends SlotBase {
    public final int getRunOffset(int lang)
    {
        // With lang 0, variant 0 and slotSize 64, this gives 6208 + 1792 = 8000.
        return super.getRunOffset(lang) + 1792;
    }
    public final int getSlotBase()
    {
        return super.getSlotBase() + 1792;
    }
    public final int getRunBase()
    {
        return super.getRunBase() + 1792;
    }
    public final int getRunLimit()
    {
        return super.getRunLimit() + 1792;
    }
    public final int getRunWidth(int lang)
    {
        return super.getRunWidth(lang) + 1792;
    }
    public final int getSlotOffset(int lang)
    {
        return super.getSlotOffset(lang) + 1792;
    }
    protected final int textBase(int lang)
    {
        Map lookup;
        (lookup = new HashMap<>()).put(null, 9920);
        lookup.put(table.extended.group, 18176);
        lookup.put(table.compact.group, 8128);
        return measure(lang, lookup);
    }

    /**
     * The AvantisConfig is passed on as SlotBase's ChannelLayout.
     */
    public SlotBaseWide(AvantisConfig config, int bus) {
        super(config, bus);
    }
}

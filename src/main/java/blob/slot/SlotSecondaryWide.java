/*
 * Wide form of SlotSecondary in which each address method returns SlotSecondary's value plus 1536.
 * textBase swaps in 12352 for the compact group and 17728 as the default, so the inherited label
 * getters read from these.
 */
package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import java.util.HashMap;
import java.util.Map;

public final class SlotSecondaryWide extends SlotSecondary {
    public final int getRunWidth(int lang)
    {
        // With lang 1, variant 0 and rowSize 16, this gives 9568 + 16 + 1536 = 11120.
        return super.getRunWidth(lang) + 1536;
    }
    public final int getRunOffset(int lang)
    {
        return super.getRunOffset(lang) + 1536;
    }
    public final int getSlotOffset(int lang)
    {
        return super.getSlotOffset(lang) + 1536;
    }
    public final int getRunBase()
    {
        return super.getRunBase() + 1536;
    }
    public final int getSlotBase()
    {
        return super.getSlotBase() + 1536;
    }
    public final int getRunLimit()
    {
        return super.getRunLimit() + 1536;
    }
    protected final int textBase(int lang)
    {
        Map lookup;
        (lookup = new HashMap<>()).put(table.compact.group, 12352);
        lookup.put(null, 17728);
        return measure(lang, lookup);
    }
    /**
     * The AvantisConfig is passed on as SlotSecondary's ChannelLayout.
     */
    public SlotSecondaryWide(AvantisConfig owner, Channel config, int number) {
        super(owner, config, number);
    }
}

/*
 * Wide form of SlotTertiary in which run base, run width, slot offset and run offset add 896 to
 * SlotTertiary's values. Run limit and textBase are replaced with their own numbers. The inherited
 * getSlotBase calls the shifted getRunBase, so it moves by 896 too.
 */
package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import java.util.HashMap;
import java.util.Map;

public final class SlotTertiaryWide extends SlotTertiary {
    public final int getRunBase()
    {
        return super.getRunBase() + 896;
    }
    public final int getRunWidth(int lang)
    {
        // Outside group 5, SlotTertiary's width is 0, so this returns 896 there.
        return super.getRunWidth(lang) + 896;
    }
    public final int getRunLimit()
    {
        // Group 5's limit is 896 above SlotTertiary's, while group 6's is 976 above.
        if (charset.group == 5) {
            return 8352 + variant;
        } else {
            if (charset.group == 6) {
                return 35842 + variant;
            } else {
                return 0;
            }
        }
    }
    public final int getSlotOffset(int lang)
    {
        return super.getSlotOffset(lang) + 896;
    }
    public final int getRunOffset(int lang)
    {
        return super.getRunOffset(lang) + 896;
    }
    protected final int textBase(int lang)
    {
        Map lookup = new HashMap<>();
        if (charset.group == 5) {
            lookup.put(null, 8688);
            lookup.put(table.extended.group, 21232);
        } else {
            // Every base here, in both branches, is 896 above SlotTertiary's.
            lookup.put(table.extended.group, 22016 - (0xE * getCharWidth((Channel) null)));
        }
        return measure(lang, lookup);
    }

    public SlotTertiaryWide(AvantisConfig config, Channel parent, int channel) {
        super(config, parent, channel);
    }
}

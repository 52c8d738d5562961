package blob.slot;

import blob.fj.AvantisConfig;
import blob.mixer14.Channel;
import java.util.HashMap;
import java.util.Map;

/**
 * Shifts ids by 896, but extraId uses its own constants because the parent's model branching is
 * not additive.
 */
public final class SlotTertiaryWide extends SlotTertiary {
    public final int startId()
    {
        return super.startId() + 896;
    }
    public final int entryId(int lang)
    {
        return super.entryId(lang) + 896;
    }
    public final int extraId()
    {
        if (route.model == 5) {
            return 8352 + index;
        } else {
            if (route.model == 6) {
                return 35842 + index;
            } else {
                return 0;
            }
        }
    }
    public final int itemId(int lang)
    {
        return super.itemId(lang) + 896;
    }
    public final int slotId(int lang)
    {
        return super.slotId(lang) + 896;
    }
    /**
     * Same model split as the parent with bases shifted by 896 (7792 to 8688, 21120 to 22016).
     */
    protected final int textBase(int lang)
    {
        Map lookup = new HashMap<>();
        if (route.model == 5) {
            lookup.put(null, 8688);
            lookup.put(channel.extended.type, 21232);
        } else {
            lookup.put(channel.extended.type, 22016 - (0xE * channelOffset((Channel) null)));
        }
        return measure(lang, lookup);
    }

    public SlotTertiaryWide(AvantisConfig config, Channel parent, int channel) {
        super(config, parent, channel);
    }
}

/*
 * Gives indexed text layout addresses for a channel. Each address is a hex constant plus the
 * variant of an ExtendedChannelParams built in the constructor. The label getters map keys to base
 * addresses and resolve results from params.measure through labelFor.
 */
package blob.surface4;

import blob.layout3.ChannelLayout;
import blob.text2.IndexedLayout;
import blob.text2.TextMetrics;

import java.util.HashMap;
import java.util.Map;

public final class ChannelParams extends IndexedLayout {

    private final TextMetrics params;

    /**
     * Example: tag 6 and id 1 give a variant of 12 - 4 = 8. The variant falls below zero whenever
     * 2*tag is less than 4*id.
     */
    public ChannelParams(ChannelLayout table, int id, int tag) {
        super(id, table);
        // the extended block is placed by tag and id
        params = new ExtendedChannelParams(table, (tag << 1) - (id << 2));
    }

    /**
     * Slots lie four apart per index: index 3 with variant 8 gives 0x82F0 + 12 + 8 = 0x8304.
     */
    @Override
    public final int getSlotOffset(int index)
    { return 0x82F0 + (index << 2) + params.variant; }

    @Override
    public final int getSlotBase()
    { return 0x8088 + params.variant; }

    @Override
    public final int getRunBase()
    { return 0x8080 + params.variant; }

    @Override
    public final int getRunLimit()
    { return 0x808C + params.variant; }

    /**
     * Unlike the slot offset, the run offset steps by one per index.
     */
    @Override
    public final int getRunOffset(int index)
    { return 0x8094 + params.variant + index; }

    @Override
    public final int getRunWidth(int index)
    { return 0x8084 + params.variant; }

    @Override
    public final String getNameFor(int index)
    {
        Map map = new HashMap();
        map.put(null, 0x8110);
        // Besides the null key, the owner's group type has its own base address.
        map.put(owner.groupType.group, 0x8098);
        return labelFor(params.measure(index, map));
    }

    @Override
    public final String getCaptionFor(int index)
    {
        HashMap map = new HashMap();
        map.put(null, 0x8188);
        return labelFor(params.measure(index, map));
    }

    @Override
    public final String getValueFor(int index)
    {
        // FX send indexes get a fixed label instead of a measured one.
        if (owner.fxSendType.containsIndex(index))
            return labelFor(0x8090 + params.variant);
        else {
            HashMap map = new HashMap();
            map.put(null, 0x8200);
            return labelFor(params.measure(index, map));
        }
    }

    @Override
    public final String getTitleFor(int index)
    {
        HashMap map3 = new HashMap();
        map3.put(null, 0x8278);
        return labelFor(params.measure(index, map3));
    }
}

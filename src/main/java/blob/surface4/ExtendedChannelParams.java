/*
 * Supplies text metrics for the input channel range and shifts every address by the variant passed
 * as tag. ChannelParams builds one and reuses its variant and measure. The label getters resolve a
 * measured address through labelFor, except for FX send indexes, which get one fixed label.
 */
package blob.surface4;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextMetrics;

import java.util.HashMap;
import java.util.Map;

public final class ExtendedChannelParams extends TextMetrics {

    public ExtendedChannelParams(ChannelLayout table, int tag) {
        super(table, table.inputType, tag);
    }

    @Override
    public final int getSlotOffset(int channelParam)
    { return 0xAF00 + variant + channelParam * table.inputType.length; }

    @Override
    public final int getSlotBase()
    { return 0x8880 + variant; }

    @Override
    public final int getRunBase()
    { return 0x8800 + variant; }

    @Override
    public final int getRunLimit()
    { return 0x88C0 + variant; }

    @Override
    public final int getRunOffset(int channelParam)
    { return 0x8940 + variant; }

    @Override
    public final int getRunWidth(int channelParam)
    { return 0x8840 + variant; }

    @Override
    public final String getNameFor(int p)
    {
        Map y = new HashMap();
        // The table's group type and the null key map to separate base addresses.
        y.put(table.groupType.group, 0x8980);
        y.put(null, 0x9100);
        return labelFor(measure(p, y));
    }

    @Override
    public final String getCaptionFor(int p)
    {
        HashMap y = new HashMap();
        y.put(null, 0x9880);
        return labelFor(measure(p, y));
    }

    @Override
    public final String getValueFor(int p)
    {
        if (table.fxSendType.containsIndex(p))
            return labelFor(0x8900 + variant);
        else {
            HashMap y = new HashMap();
            y.put(null, 0xA000);
            return labelFor(measure(p, y));
        }
    }

    @Override
    public final String getTitleFor(int p)
    {
        HashMap y = new HashMap();
        y.put(null, 0xA780);
        return labelFor(measure(p, y));
    }

    @Override
    public final int getCharWidth(Channel altType)
    {
        // Group 6 channels get width 1, and all other channels use the inherited width.
        if (altType.group == 6)
            return 1;
        else
            return super.getCharWidth(altType);
    }
}

/*
 * Gives text layout addresses for an aux channel: each base is a fixed hex constant plus variant,
 * which the constructor sets from tag. The label getters build a key-to-address map on each call,
 * pass it with the index to the inherited measure, and resolve the result with labelFor.
 */
package blob.surface4;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;

import java.util.HashMap;
import java.util.Map;

public final class AuxParams extends TextLayout {

    public AuxParams(ChannelLayout table, Channel channel, int tag) {
        super(table, channel);
        variant = tag;
    }

    /**
     * Steps by the mono stride for each channelParam. For example, variant 2, stride 3 and
     * channelParam 5 give 0xA3E0 + 2 + 15 = 0xA3F1.
     */
    @Override
    public final int getSlotOffset(int channelParam)
    { return 0xA3E0 + variant + channelParam * table.monoStride(); }

    @Override
    public final int getSlotBase()
    { return 0x8440 + variant; }

    @Override
    public final int getRunBase()
    { return 0x8400 + variant; }

    @Override
    public final int getRunLimit()
    { return 0x8480 + variant; }

    @Override
    public final int getRunOffset(int channelParam)
    { return 0xA3C0 + variant; }

    @Override
    public final int getRunWidth(int channelParam)
    { return 0x8460 + variant; }

    @Override
    public final String getNameFor(int p)
    {
        HashMap y = new HashMap();
        y.put(4, 0x84C0);
        y.put(7, 0x93C0);
        return labelFor(measure(p, y));
    }

    @Override
    public final String getValueFor(int index)
    {
        // Indexes in the FX send range skip measure and get one fixed label.
        if (table.fxSendType.containsIndex(index))
            return labelFor(0x84A0 + variant);
        else {
            Map y = new HashMap();
            y.put(null, 0x8C40);
            y.put(7, 0x9BC0);
            return labelFor(measure(index, y));
        }
    }

    @Override
    public final String getTitleFor(int a)
    {
        Map y = new HashMap();
        y.put(null, 0x9000);
        y.put(7, 0x9FC0);
        return labelFor(measure(a, y));
    }

    @Override
    public final String getCaptionFor(int a)
    {
        Map y = new HashMap();
        y.put(null, 0x8880);
        y.put(7, 0x97C0);
        return labelFor(measure(a, y));
    }

    @Override
    public final int getCharWidth(Channel channel) {
        // Channels in group 4 use the stereo stride, and all other channels use the mono stride.
        if (channel.group == 4)
            return this.table.stereoStride();
        else
            return this.table.monoStride();
    }
}

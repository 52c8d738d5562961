/*
 * Places send text runs at 0x8000 plus variant. Slot offsets step by two per index, so index 3
 * with variant 0 gives 0x8006 + 6 = 0x800C.
 */
package blob.surface4;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.FontLayoutB;

public final class SendParams extends FontLayoutB {

    public SendParams(ChannelLayout table, Channel o, int t) {
        super(table, o, t);
    }

    @Override
    public final int getSlotOffset(int index)
    {
        return 0x8006 + variant + (index << 1);
    }

    @Override
    public final int getSlotBase()
    {
        return 0x8002 + variant;
    }

    @Override
    public final int getRunBase()
    {
        return 0x8000 + variant;
    }

    @Override
    public final int getRunOffset(int index)
    {
        return 0x8004 + variant;
    }
}

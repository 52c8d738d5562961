/*
 * Describes slots as blocks of 8, placing slot n at getRunBase() + 177 + 8n, so slot 2 sits at
 * base + 193.
 */
package blob.slot2;

import blob.mixer14.Channel;
import blob.config.ChannelConfig;

public final class SlotTable extends blob.slot.SlotSimple {

    public SlotTable(ChannelConfig config, Channel channel, int index) {
        super(config, channel, index);
    }

    @Override
    public final int blockSize() {
        return 8;
    }

    @Override
    public final int getSlotOffset(int slot) {
        return getRunBase() + 177 + (slot << 3);
    }
}

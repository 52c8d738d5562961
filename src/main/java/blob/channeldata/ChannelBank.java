/*
 * Creates sixty ChannelState records from one shared PacketBuffer, in order, and returns them by
 * index. Any index of sixty or more gets null.
 */
package blob.channeldata;

import blob.buffer.PacketBuffer;

public final class ChannelBank {
    private final ChannelState[] channels;

    public ChannelBank(PacketBuffer packetBuffer) {
        this.channels = new ChannelState[60];
        for (int i = 0; i < this.channels.length; i++) {
            this.channels[i] = new ChannelState(packetBuffer);
        }
    }

    public final ChannelState getChannel(int i) {
        if (i >= this.channels.length) {
            return null;
        }
        return this.channels[i];
    }
}

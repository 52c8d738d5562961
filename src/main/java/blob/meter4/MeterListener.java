package blob.meter4;

import blob.mixer32.ChannelListener;
import blob.sender.PacketSender;
import blob.tree2.TaggedValue;

/**
 * Receives metering messages.
 */
public interface MeterListener extends ChannelListener {

    /**
     * Sets the sender through which meter requests are sent.
     * 
     * @param sender
     *            The sender of meter requests.
     */
    void setSender(PacketSender sender);

    /**
     * Called when a meter packet arrives.
     * 
     * @param packet
     *            The received meter packet.
     */
    void onPacket(TaggedValue packet);

}

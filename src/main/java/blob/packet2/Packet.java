package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

/**
 * Wire payload: write and readFrom must consume the same layout, and size reports its length in
 * bytes.
 */
public abstract class Packet {

    /**
     * Id of the registration this packet was created from.
     */
    public int id;

    public abstract void write(PacketBuffer buffer);
    public abstract void readFrom(RequestMessage msg, PacketBuffer buffer);
    public abstract int size();

}

/*
 * Base for commands that read two kind bytes and keep the rest of the sub-payload as a separate
 * buffer for handle, which subclasses implement; readFrom must run first so that payload is set.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public abstract class RawCommand extends Packet {

    public byte kindA;
    public byte kindB;

    public PacketBuffer payload;

    @Override
    public final void write(PacketBuffer buffer) {

    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        kindA = buffer.readByte();
        kindB = buffer.readByte();
        // msg.length - 3 is the sub-payload length, and the 2 covers the two kind bytes just read.
        payload = new PacketBuffer(buffer.readBytes(msg.length - 3 - 2));
    }

    public abstract void handle();

    @Override
    public final int size() {
        return 0;
    }
}

/*
 * Common four-byte header for packets: a kind byte, a two-byte index and one padding byte, written
 * and read in the same order, which size reports as 4.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public abstract class BaseHeader extends Packet {

    public byte kind = 0;
    public int index;

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {

        kind = buffer.readByte();
        index = buffer.readShort();
        buffer.readByte();  // padding        
    }

    @Override
    public void write(PacketBuffer buffer) {
        buffer.writeByte(kind); //kind
        buffer.writeShort(index);
        buffer.writeByte((byte) 0); //padding
    }

    @Override
    public int size() {
        return 4;
    }

}

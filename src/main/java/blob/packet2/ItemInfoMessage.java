/*
 * Decodes a 40-byte item record: one skipped byte, one discarded byte, a two-byte index, 20
 * skipped bytes and a 16-byte ASCII name at offset 24.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;

public class ItemInfoMessage extends Packet {

    public int index;
    public String itemName;

    @Override
    public void write(PacketBuffer buffer) {

    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.skipRead(1);
        buffer.readByte();
        index = buffer.readShort();
        buffer.skipRead(20);
        itemName = buffer.readFixedString(16, StandardCharsets.US_ASCII);
    }

    @Override
    public int size() {
        return 0;
    }
}

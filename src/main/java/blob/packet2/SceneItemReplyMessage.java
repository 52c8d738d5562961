/*
 * Encodes a list of scene item names, where null marks an empty slot, as a 4-byte zero header plus
 * one 18-byte record per entry: a flag byte, a 16-byte name and a zero byte. size counts 4 plus 18
 * per entry, and readFrom clears the list before refilling it.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SceneItemReplyMessage extends Packet {

    public final List<String> items = new ArrayList<>();

    @Override
    public void write(PacketBuffer buffer) {
        buffer.writeZeros(4);

        for (String item : items) {
            buffer.writeByte((byte) (item == null ? 0 : 7));

            if (item != null) {
                buffer.writeFixed(item.getBytes(), 16);
            } else {
                buffer.writeZeros(16);
            }

            buffer.writeZeros(1);
        }
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        items.clear();
        buffer.skipRead(4); // Skipping the header

        int i = 4;
        // i tracks the offset of the next record; with msg.length 40 the record at 4 is read, then
        // 22 + 18 is not below 40, so reading stops.
        while (i + 18 < msg.length) { // Each item is a flag byte, a 16 byte name and a padding byte
            // Any nonzero flag is read back as a present item; the name bytes of an empty slot are
            // still read and then dropped.
            boolean isNullItem = buffer.readByte() == 0;
            String item = buffer.readFixedString(16, StandardCharsets.US_ASCII);
            buffer.skipRead(1);

            if (isNullItem) {
                items.add(null);
            } else {
                items.add(item);
            }

            i += 18;
        }
    }

    @Override
    public int size() {
        return (items.size() * 18) + 4;
    }

    @Override
    public String toString() {
        return new StringBuilder("SceneItemReplyMessage: ").append(items.size()).append(" items").toString();
    }
}

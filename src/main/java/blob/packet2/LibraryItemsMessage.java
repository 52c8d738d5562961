/*
 * Holds library items and encodes them as a 4-byte zero header followed by fixed-size records of a
 * visibility byte, a type byte, a subtype byte and a label. The constructor sets the record width
 * and label length per instance, so one class serves several layouts. readFrom appends to items
 * without clearing them.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LibraryItemsMessage extends Packet {

    protected final int itemSize;
    protected final int stringLength;

    public final List<LibraryItem> items = new ArrayList<>();

    public LibraryItemsMessage(int itemSize, int stringLength) {
        this.itemSize = itemSize;
        this.stringLength = stringLength;
    }

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeZeros(4);

        for (LibraryItem item : items) {
            // Visible items are written as 7, but reading treats any nonzero byte as visible.
            buffer.writeByte((byte) (item.visible ? 7 : 0));
            buffer.writeByte(item.typeId);
            buffer.writeByte(item.subtype);
            buffer.writeFixed(item.label.getBytes(), stringLength + 1);
            // Pads the record to exactly itemSize: 3 field bytes, then stringLength + 1 label
            // bytes, then itemSize - 4 - stringLength zeros; with itemSize 24 and stringLength 16
            // that is 3 + 17 + 4 = 24.
            buffer.writeZeros(itemSize - 4 - stringLength);
        }
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.skipRead(4);

        int headerEnd = buffer.getReadPos();
        int extra = 0;

        // Stops when a full item would pass the message length, so a trailing partial
        // item is ignored.
        while (buffer.getReadPos() + itemSize <= msg.length) {
            boolean visible = buffer.readByte() != 0;
            byte typeId = buffer.readByte();
            byte subtype = buffer.readByte();

            String label = buffer.readFixedString(stringLength, StandardCharsets.US_ASCII);

            items.add(new LibraryItem(visible, typeId, subtype, label));

            // Jumps to the next record from headerEnd rather than from the current position, so
            // the bytes after the label are skipped whatever readFixedString consumed; with
            // headerEnd 8 and itemSize 24, the second record starts at 32.
            buffer.setReadPos(headerEnd + (++extra * itemSize));
        }
    }

    @Override
    public final int size() {
        return 1444;
    }

    @Override
    public String toString() {
        return new StringBuilder("Lib items: ").append(items.size()).toString();
    }

    public static final class LibraryItem {

        public boolean visible;
        public byte typeId;
        public byte subtype;
        public String label;

        public LibraryItem(boolean visible, byte typeId, byte subtype, String label) {
            this.visible = visible;
            this.typeId = typeId;
            this.subtype = subtype;
            this.label = label;
        }
    }
}

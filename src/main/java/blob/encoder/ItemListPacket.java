/*
 * Decodes a run of fixed-size item records into the inherited items list. It uses itemSize as the
 * stride and a 16-character name passed to the parent.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.LibraryItemsMessage;
import java.nio.charset.StandardCharsets;

public final class ItemListPacket extends LibraryItemsMessage {
    public ItemListPacket(int itemSize) {
        super(itemSize, 16);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        buf.skipRead(4);
        int startPos = buf.getReadPos();

        int index = 0;
        // Reads records while a whole one still fits before msg.length. Each pass reseeks from
        // startPos, so bytes after the icon are skipped; for example, the third record begins at
        // startPos + 2*itemSize.
        while (buf.getReadPos() + this.itemSize <= msg.length) {
            byte visible = buf.readByte();
            byte typeId = buf.readByte();
            byte subType = buf.readByte();
            String name = buf.readFixedString(this.stringLength, StandardCharsets.US_ASCII);
            buf.readByte();

            byte iconId = buf.readByte();

            // For typeId 13, the stored subtype comes from the icon byte instead of the subtype
            // byte.
            if (typeId == 13) {
                subType = iconId;
            }

            this.items.add(new LibraryItemsMessage.LibraryItem(visible != 0, typeId, subType, name));
            index++;

            buf.setReadPos(startPos + index * this.itemSize);
        }
    }
}

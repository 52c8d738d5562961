/*
 * Reads the same 40-byte record with the index moved to offset 8; skipping 14 bytes after it keeps
 * the name at offset 24, as in the parent.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;

public final class ItemInfoReplyMessage extends ItemInfoMessage {
    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.skipRead(8);

        index = buffer.readShort();
        buffer.skipRead(14);

        itemName = buffer.readFixedString(16, StandardCharsets.US_ASCII);
    }
}

/*
 * Parses an item-info body: the short index is shifted down by 0x2000, so 0x2005 becomes 5, then
 * 18 bytes are skipped before a 16-byte ASCII name.
 */
package blob.template3;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.ItemInfoMessage;

import java.nio.charset.StandardCharsets;

public final class LabelInfo extends ItemInfoMessage
{
    @Override public void readFrom(RequestMessage msg, PacketBuffer buf)
    {
        index = buf.readShort() - 0x2000;
        buf.skipRead(18);
        itemName = buf.readFixedString(16, StandardCharsets.US_ASCII);
    }
}

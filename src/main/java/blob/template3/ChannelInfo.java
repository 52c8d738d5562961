package blob.template3;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.LoginReplyMessage;

import java.nio.charset.StandardCharsets;

/**
 * Reads one channel record: flags, sort order, colour, icon and a 16-byte ASCII label.
 */
public final class ChannelInfo extends LoginReplyMessage
{
    @Override public void readFields(RequestMessage msg, PacketBuffer buf)
    {
        // The first byte and the byte after the sort index are read only to keep the offsets
        // aligned.
        buf.readByte();
        // Any nonzero byte counts as visible.
        visible = buf.readByte()!=0;
        sortIndex = buf.readShort();
        buf.readByte();
        colorIndex = buf.readByte();
        iconIndex = buf.readByte();
        label = buf.readFixedString(16, StandardCharsets.US_ASCII);
    }
}

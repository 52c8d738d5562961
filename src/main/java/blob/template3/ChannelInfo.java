/*
 * Parses a login reply body: a skipped byte, a success flag that is true for any nonzero byte, a
 * short server time, another skipped byte, status and scene id bytes, then a 16-byte ASCII player
 * name.
 */
package blob.template3;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.LoginReplyMessage;

import java.nio.charset.StandardCharsets;

public final class ChannelInfo extends LoginReplyMessage
{
    @Override public void readFrom(RequestMessage msg, PacketBuffer buf)
    {
        buf.readByte();
        success = buf.readByte()!=0;
        serverTime = buf.readShort();
        buf.readByte();
        status = buf.readByte();
        sceneId = buf.readByte();
        playerName = buf.readFixedString(16, StandardCharsets.US_ASCII);
    }
}

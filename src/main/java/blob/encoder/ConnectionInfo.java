/*
 * Decodes a fixed-layout login reply into the inherited fields by reading bytes strictly in
 * sequence. The skips and discarded reads keep later fields aligned, so changing any one offset
 * shifts every field after it.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.LoginReplyMessage;
import java.nio.charset.StandardCharsets;

public final class ConnectionInfo extends LoginReplyMessage {
    public ConnectionInfo() {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        buf.readByte();
        this.success = (buf.readByte() != 0);
        this.serverTime = buf.readShort();
        buf.skipRead(20);
        this.playerName = buf.readFixedString(16, StandardCharsets.US_ASCII);
        buf.skipRead(1);
        this.status = buf.readByte();
        buf.skipRead(3);
        this.sceneId = buf.readByte();
    }
}

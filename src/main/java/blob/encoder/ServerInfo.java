/*
 * Decodes a timestamp, a 17-byte server name and a 16-byte session key. It then consumes a short
 * and two ints, so the read position ends past them. write emits nothing.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;
import java.nio.charset.StandardCharsets;

public class ServerInfo extends Packet {
    public long timestamp;
    
    public String serverName;
    
    public String sessionKey;

    public ServerInfo() {
    }

    @Override
    public final void write(PacketBuffer buf) {
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buf) {
        this.timestamp = buf.readUnsignedInt();
        this.serverName = buf.readFixedString(17, StandardCharsets.US_ASCII);
        this.sessionKey = buf.readFixedString(16, StandardCharsets.US_ASCII);
        // These reads only advance the position. ExtendedServerInfo continues reading right after
        // them.
        buf.readShort();
        buf.readUnsignedInt();
        buf.readUnsignedInt();
    }

    @Override
    public final int size() {
        return 0;
    }
}

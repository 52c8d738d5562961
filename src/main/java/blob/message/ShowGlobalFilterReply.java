/*
 * Holds a 6-byte filter. read replaces it from the buffer, write sends it back, and toString
 * renders it as a hex dump.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;
import blob.util.StringUtils;

public final class ShowGlobalFilterReply extends SysPacket {
    public byte[] filter = {0, 0, 0, 0, 0, 0};

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // Reads as many bytes as the current filter holds, which is 6 by default, matching
        // payloadLength.
        filter = buf.readBytes(filter.length);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeBytes(filter);
        return buf;
    }

    @Override
    public final int getType() {
        return 23;
    }

    @Override
    public final byte getSubtype() {
        return 14;
    }

    @Override
    public final int payloadLength() {
        return 6;
    }

    @Override
    public final String toString() {
        return "Show global filter reply: " + StringUtils.toHexDumpOf(filter, filter.length);
    }
}

/*
 * Carries an opaque 12-byte block that is read, written and shown as a hex dump in toString. The
 * default contents apply only until read replaces them.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;
import blob.util.StringUtils;

public final class UnknownInfoReply extends SysPacket {
    public byte[] data = {0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x02, 0x00, 0x00, 0x03, 0x00, 0x00};

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // The length comes from the current array, 12 by default, which matches the fixed
        // payloadLength.
        data = buf.readBytes(data.length);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeBytes(data);
        return buf;
    }

    @Override
    public final int getType() {
        return 21;
    }

    @Override
    public final byte getSubtype() {
        return 18;
    }

    @Override
    public final int payloadLength() {
        return 12;
    }

    @Override
    public final String toString() {
        return "Unknown1 reply: " + StringUtils.toHexDumpOf(data, data.length);
    }
}

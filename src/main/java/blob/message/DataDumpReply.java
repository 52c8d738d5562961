/*
 * Handles a reply whose payload is raw bytes of variable length. read takes as many bytes as the
 * parsed header's length announces, and payloadLength reports the held array's size, so write and
 * length stay in step.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;

public final class DataDumpReply extends SysPacket {
    public byte[] data = new byte[0];

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // super.read must have filled header first, because its length field decides how many
        // bytes follow.
        data = buf.readBytes(header.length);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeBytes(data);
        return buf;
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final byte getSubtype() {
        return 6;
    }

    @Override
    public final int payloadLength() {
        return data.length;
    }

    @Override
    public final String toString() {
        return "Data dump reply";
    }
}

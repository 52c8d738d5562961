/*
 * A two-byte reply: a leading byte that read discards and write sends as zero, then a result byte
 * that defaults to 1.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class ValidatePasswordReply extends SysPacket {
    public byte result = 1;

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // The first payload byte is consumed but not kept; write puts 0 in its place.
        buf.readByte();
        result = buf.readByte();
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeByte((byte) 0);
        buf.writeByte(result);
        return buf;
    }

    @Override
    public final int getType() {
        return 19;
    }

    @Override
    public final byte getSubtype() {
        return 2;
    }

    @Override
    public final int payloadLength() {
        return 2;
    }

    @Override
    public final String toString() {
        return "Validate password reply: " + result;
    }
}

/*
 * Four-byte system header: the 0x7f marker, a kind byte and a little-endian 16-bit payload length.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

public final class SysHeader extends PacketHeader {
    public byte kind;
    public int length;

    @Override
    public final PacketBuffer write() {
        PacketBuffer buffer = super.write();

        buffer.writeByte((byte) 0x7f);
        buffer.writeByte(kind);
        buffer.writeShort(length);

        return buffer;
    }

    /**
     * Starts after the marker, which ParserBase consumes as the type byte; length comes back as 0
     * to 65535.
     */
    public final void read(PacketBuffer in) {
        kind = in.readByte();
        length = in.readShort();
    }

    @Override
    public final int size() {
        return 4 + length;
    }

    @Override
    public final String toString() {
        return "Type: Sys";
    }
}

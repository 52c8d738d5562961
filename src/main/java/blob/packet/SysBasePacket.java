/*
 * System packet of subtype 0x04 whose two-byte payload is a sub-code and an extra byte, written
 * after the header.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

public abstract class SysBasePacket extends SysPacket {

    public byte extra;

    @Override
    public void read(PacketBuffer buffer) {
        // The sub-code byte is skipped here; write takes it from getSubCode instead.
        buffer.readByte();
        extra = buffer.readByte();
    }

    @Override
    public PacketBuffer write() {
        PacketBuffer buffer = super.write();

        buffer.writeByte(getSubCode());
        buffer.writeByte(extra);

        return buffer;
    }

    @Override
    public final byte getSubtype() {
        return 0x04;
    }

    @Override
    public int payloadLength() {
        return 2;
    }

    public abstract byte getSubCode();

}

/*
 * Encodes and decodes a subscribe request on the shared base packet. Its body is a 34-byte mask:
 * read and write handle the base fields first and then the mask, and payloadLength adds those 34
 * bytes to the base length.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;

public class ChannelSubscribeRequest extends SysBasePacket {
    public byte[] mask = {0x00, 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x9f, 0x0f, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xe0, 0x03, (byte) 0xc0, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x7f};

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // The byte count comes from the current mask, which holds 34 bytes by default, so it
        // matches the 34 added in payloadLength.
        mask = buf.readBytes(mask.length);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeBytes(mask);
        return buf;
    }

    @Override
    public byte getSubCode() {
        return 19;
    }

    @Override
    public final int getType() {
        return 24;
    }

    @Override
    public final int payloadLength() {
        return 34 + super.payloadLength();
    }

    @Override
    public String toString() {
        return "Channel subscribe";
    }
}

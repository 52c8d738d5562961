/*
 * Encodes and decodes a subscribe request on the base packet, with a 34-byte mask after the base
 * fields. The mask is private, so only read can replace its default contents.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;

public class ConsoleSubscribeRequest extends SysBasePacket {
    private byte[] mask = {0x00, 0x00, (byte) 0xfa, (byte) 0xc1, 0x23, 0x06, 0x04, 0x00, 0x00, 0x28, (byte) 0xd1, 0x04, 0x1c, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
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
        return 21;
    }

    @Override
    public final int getType() {
        return 25;
    }

    @Override
    public final int payloadLength() {
        // The fixed 34 must stay equal to the length of mask, which write emits in full after the
        // base fields.
        return 34 + super.payloadLength();
    }

    @Override
    public String toString() {
        return "Console subscribe";
    }
}

/*
 * Encodes and decodes a subscribe request: the base packet fields, then a 34-byte mask. read and
 * write share that order, and payloadLength adds the mask's 34 bytes to the base length.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;
import blob.util.StringUtils;

public class SendSubscribeRequest extends SysBasePacket {
    public byte[] mask = {0x00, 0x00, (byte) 0xff, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // Reads as many bytes as the current mask holds, which is 34 by default, keeping read in
        // line with payloadLength.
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
        return 20;
    }

    @Override
    public final int getType() {
        return 26;
    }

    @Override
    public final int payloadLength() {
        return 34 + super.payloadLength();
    }

    @Override
    public String toString() {
        // Only the mask byte at index 3 appears in the text; the other 33 bytes are not shown.
        return "Sends Subscribe " + StringUtils.toHex(mask[3]);
    }
}

/*
 * Generic system packet whose payload is a raw byte array, sized by the header on read and by the
 * array on write.
 */
package blob.packet;

import blob.buffer.PacketBuffer;
import blob.util.StringUtils;

public class SysDataPacket extends SysPacket {

    public byte[] data;

    @Override
    public final void read(PacketBuffer buffer) {
        super.read(buffer);

        // header must already hold the length read by SysHeader.read; a zero length yields an
        // empty array, not null.
        if (header.length > 0) {
            data = buffer.readBytes(header.length);
        } else {
            data = new byte[0];
        }
    }

    @Override
    public final PacketBuffer write() {
        // Set first because SysHeader.size() is 4 plus length, which sizes the buffer header.write
        // allocates; kind is left as it is.
        header.length = payloadLength();

        PacketBuffer buffer = header.write();

        if (data != null) {
            buffer.writeBytes(data);
        }

        return buffer;
    }

    @Override
    public int getType() {
        return -3;
    }

    @Override
    public final byte getSubtype() {
        return 0x00;
    }

    @Override
    protected final int payloadLength() {
        return data == null ? 0 : data.length;
    }

    @Override
    public String toString() {
        return String.format(
                "SYS %s %s {%d} %s",
                StringUtils.toHex((byte) 0x7f),
                StringUtils.toHex(header.kind),
                header.length,
                data == null ? "" : StringUtils.toHexDumpOf(data, data.length)
        );
    }

}

/*
 * Request packet with type 43 and subcode 26 on SysBasePacket. write sets extra to 100 before the
 * base class serialises, leaving that value in place. read discards the two bytes that
 * payloadLength adds beyond the base.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;

public final class StPlayFileListRequest extends SysBasePacket {
    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        buf.readByte();
        buf.readByte();
    }

    @Override
    public final PacketBuffer write() {
        this.extra = 100;
        return super.write();
    }

    @Override
    public final int payloadLength() {
        return super.payloadLength() + 2;
    }

    @Override
    public final byte getSubCode() {
        return 26;
    }

    @Override
    public final int getType() {
        return 43;
    }

    @Override
    public final String toString() {
        return "UsbStPlayFileListReq";
    }
}

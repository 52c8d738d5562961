/*
 * Request packet with type 41 and subcode 25 built on SysBasePacket. write sets extra to 100
 * before the base class serialises, and the field keeps that value afterwards. read discards the
 * two bytes that payloadLength adds beyond the base length.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;

public final class MtFileListRequest extends SysBasePacket {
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
        return 25;
    }

    @Override
    public final int getType() {
        return 41;
    }

    @Override
    public final String toString() {
        return "UsbMtFileListReq";
    }
}

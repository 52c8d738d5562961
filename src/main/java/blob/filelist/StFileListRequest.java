/*
 * Request packet with type 38 and subcode 27 on SysBasePacket. write sets extra to 100 before the
 * base class serialises, and the field keeps that value afterwards. read consumes the two extra
 * bytes counted by payloadLength.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;

public final class StFileListRequest extends SysBasePacket {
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
        return 27;
    }

    @Override
    public final int getType() {
        return 38;
    }

    @Override
    public final String toString() {
        return "UsbStFileListReq";
    }
}

/*
 * Four-byte status packet, type 32 and subtype 10, carrying one byte each for mt, st, stRec and
 * global. read and write both use the wire order mt, st, stRec, global, which is the reverse of
 * the field declaration order, so both methods and payloadLength have to change together if the
 * layout moves.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class UsbStatusReport extends SysPacket {
    public byte global = 0;
    public byte stRec = 0;
    public byte st = 0;
    public byte mt = 0;

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        this.mt = buf.readByte();
        this.st = buf.readByte();
        this.stRec = buf.readByte();
        this.global = buf.readByte();
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeByte(this.mt);
        buf.writeByte(this.st);
        buf.writeByte(this.stRec);
        buf.writeByte(this.global);
        return buf;
    }

    @Override
    public final int getType() {
        return 32;
    }

    @Override
    public final byte getSubtype() {
        return 10;
    }

    @Override
    public final int payloadLength() {
        return 4;
    }

    @Override
    public final String toString() {
        return "USB status Global: " + this.global + ", St: " + this.st + ", StRec: " + this.stRec + ", Mt: " + this.mt;
    }
}

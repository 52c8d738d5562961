/*
 * A write-only request with a 40-byte body: a 2-byte index, an enabled flag byte, five zero
 * padding bytes and a 32-byte label.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public class RenameRequest extends SysPacket {
    public int index;
    public String label;
    public boolean enabled = false;

    @Override
    public PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(index);
        buf.writeByte((byte) (enabled ? 1 : 0));
        buf.writeZeros(5);
        // label must be non-null before write; 2 + 1 + 5 + 32 gives the 40 reported by
        // payloadLength.
        buf.writeFixed(label.getBytes(), 32);
        return buf;
    }

    @Override
    public final int getType() {
        return 29;
    }

    @Override
    public final byte getSubtype() {
        return 23;
    }

    @Override
    public int payloadLength() {
        return 40;
    }
}

/*
 * A write-only request with a 22-byte body: a level byte, two zero bytes, a mode byte, one zero
 * byte and a 17-byte label.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class SetDeviceInfoRequest extends SysPacket {
    public int mode;
    public int level;
    public String label;

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        // level and mode are ints cast to a byte, so only their low 8 bits are sent; for example,
        // 300 goes out as 44.
        buf.writeByte((byte) level);
        buf.writeZeros(2);
        buf.writeByte((byte) mode);
        buf.writeZeros(1);
        buf.writeFixed(label.getBytes(), 17);
        return buf;
    }

    @Override
    public final int getType() {
        return 37;
    }

    @Override
    public final byte getSubtype() {
        return 25;
    }

    @Override
    public final int payloadLength() {
        return 22;
    }
}

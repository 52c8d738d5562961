/*
 * Carries two short values, next and current, which are read and written in that order for a
 * 4-byte payload.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class SceneIndexReply extends SysPacket {
    public int next;
    public int current;

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // next comes first on the wire and current second, two bytes each, matching the order in
        // write.
        next = buf.readShort();
        current = buf.readShort();
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(next);
        buf.writeShort(current);
        return buf;
    }

    @Override
    public final int getType() {
        return 17;
    }

    @Override
    public final byte getSubtype() {
        return 11;
    }

    @Override
    public final int payloadLength() {
        return 4;
    }

    @Override
    public final String toString() {
        // For example, next 5 and current 4 give "Scene index - next: 5, current: 4".
        return "Scene index - next: " + next + ", current: " + current;
    }
}

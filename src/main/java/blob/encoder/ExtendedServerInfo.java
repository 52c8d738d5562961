/*
 * Continues ServerInfo decoding. After the parent's fields, it skips 9 bytes, reads a slot count,
 * and then reads three flag bytes, where any nonzero byte counts as true.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class ExtendedServerInfo extends ServerInfo {
    public boolean enabled;

    public boolean visible;

    public boolean locked;

    public int slots;

    public ExtendedServerInfo() {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        super.readFrom(msg, buf);
        buf.skipRead(9);
        this.slots = buf.readShort();
        // These two shorts' worth of reads and two byte reads are discarded only to advance to the
        // flags.
        buf.readShort();
        buf.readByte();
        buf.readByte();
        this.enabled = (buf.readByte() != 0);
        this.visible = (buf.readByte() != 0);
        this.locked = (buf.readByte() != 0);
        buf.skipRead(3);
    }
}

/*
 * Decodes two consecutive bytes into primary and secondary. Because write emits nothing, this type
 * is only ever read from the wire.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.template2.RawPacket;

public final class DualByteState extends RawPacket {
    public byte primary;

    public byte secondary;

    public DualByteState() {
    }

    @Override
    public final void write(PacketBuffer buf) {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        this.primary = buf.readByte();
        this.secondary = buf.readByte();
    }

    /**
     * Returns a constant that does not depend on the two fields read.
     */
    @Override
    public final int size() {
        return 36;
    }
}

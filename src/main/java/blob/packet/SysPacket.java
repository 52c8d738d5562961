/*
 * Base for system packets: subclasses give the subtype and payload length, which buildHeader
 * copies into the shared header before writing it, and accept registers the packet with a context.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

public abstract class SysPacket extends PacketSection<SysHeader> {

    @Override
    public PacketBuffer write() {
        return buildHeader();
    }

    public abstract int getType();

    @Override
    public void read(PacketBuffer buffer) {
        super.read(buffer);
    }

    protected final PacketBuffer buildHeader() {
        header.length = payloadLength();
        header.kind = getSubtype();
        return super.write();
    }

    @Override
    public final void accept(PacketContext context) {
        context.attach(this);
    }

    public abstract byte getSubtype();

    protected abstract int payloadLength();

}

/*
 * Pairs a packet body with its typed header; write delegates to the header, and read consumes
 * nothing by default.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

public abstract class PacketSection<T extends PacketHeader> {

    public T header;

    public PacketBuffer write() {
        return header.write();
    }

    public abstract void accept(PacketContext packetContext);

    public void read(PacketBuffer buffer) {
    }
}

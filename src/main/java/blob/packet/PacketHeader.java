/*
 * Base header whose write allocates a PacketBuffer of size() bytes for subclasses to fill.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

public abstract class PacketHeader {

    public abstract int size();

    public PacketBuffer write() {
        return new PacketBuffer(size());
    }

    @Override
    public String toString() {
        return "CMNetHeader";
    }

}

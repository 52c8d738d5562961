/*
 * Anything that can serialize itself into a new PacketBuffer.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public interface Writable {
    PacketBuffer write();
}

/*
 * Extends the generic parsed-packet listener with a callback for datagram messages.
 */
package blob.client;

import blob.netinfo.PacketListener;
import blob.tree2.TaggedValue;

public interface PacketHandler extends PacketListener<TaggedValue> {
    void onPacket(TaggedValue value);
}

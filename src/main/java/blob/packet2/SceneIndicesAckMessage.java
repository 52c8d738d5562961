/*
 * Reads a 12-byte variant with the count before the index, each followed by two skipped bytes;
 * write is inherited unchanged.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class SceneIndicesAckMessage extends SceneIndicesMessage {

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.skipRead(4);

        sceneCount = buffer.readShort();
        buffer.skipRead(2);

        sceneIndex = buffer.readShort();
        buffer.skipRead(2);
    }

    @Override
    public final int size() {
        return 12;
    }
}

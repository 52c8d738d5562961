/*
 * Carries a scene index and count as an 8-byte record: four zero bytes, then index and count as
 * two-byte values, read back in the same order.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public class SceneIndicesMessage extends Packet {

    public int sceneIndex;
    public int sceneCount;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeZeros(4);
        buffer.writeShort(sceneIndex);
        buffer.writeShort(sceneCount);
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        // The four leading bytes are skipped without being checked.
        buffer.skipRead(4);
        sceneIndex = buffer.readShort();
        sceneCount = buffer.readShort();
    }

    @Override
    public int size() {
        return 8;
    }

    @Override
    public String toString() {
        return "SceneIndices";
    }

}

/*
 * Uses a different 4-byte prefix from SceneNameMessage: the scene id offset by 0x4000, then a zero
 * short, with no flag bytes; the 17-byte name field and size 21 stay the same.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.util.StringUtils;

public final class SceneNameAckMessage extends SceneNameMessage {

    @Override
    public final void write(PacketBuffer buffer) {
        // With sceneId 5 the wire value is 0x4005, and readFrom subtracts 0x4000 to get 5 back.
        buffer.writeShort(sceneId + 0x4000);
        buffer.writeShort(0);
        buffer.writeFixed(sceneName.getBytes(), 17);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        sceneId = buffer.readShort() - 0x4000;
        buffer.readShort();

        int len = 16;
        byte[] nameBytes = buffer.readBytes(len);

        String rawName = new String(nameBytes);
        sceneName = StringUtils.truncateAtNull(rawName);
    }
}

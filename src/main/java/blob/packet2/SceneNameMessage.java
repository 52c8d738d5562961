/*
 * Scene name record of 21 bytes: two flag bytes, a two-byte scene id and a 17-byte name field.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.util.StringUtils;

public class SceneNameMessage extends Packet {

    public String sceneName;
    public byte flagA;
    public byte flagB;
    public int sceneId;

    @Override
    public void write(PacketBuffer buffer) {
        buffer.writeByte(flagA);
        buffer.writeByte(flagB);
        buffer.writeShort(sceneId);
        // sceneName must be set before write; the name is encoded with the platform default
        // charset.
        buffer.writeFixed(sceneName.getBytes(), 17);
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        flagA = buffer.readByte();
        flagB = buffer.readByte();
        sceneId = buffer.readShort();

        int len = 16;
        // Only 16 of the 17 name bytes are read, so the last byte of the field stays unread;
        // truncateAtNull drops zero padding.
        byte[] nameBytes = buffer.readBytes(len);
        String rawName = new String(nameBytes);
        sceneName = StringUtils.truncateAtNull(rawName);
    }

    @Override
    public int size() {
        return 21;
    }

    @Override
    public String toString() {
        return "Scene name";
    }
}

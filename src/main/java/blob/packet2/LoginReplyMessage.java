/*
 * Decodes a login reply: 30 bytes of fixed fields, then a variable tail whose last 20 bytes hold a
 * 16-byte name followed by 4 more bytes.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.util.StringUtils;

public class LoginReplyMessage extends Packet {

    public boolean success;
    public int serverTime;
    public byte status;
    public byte sceneId;
    public String playerName;

    @Override
    public final void write(PacketBuffer buffer) {

    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.readByte();             // Unknown 
        success = buffer.readByte() != 0;
        serverTime = buffer.readShort();
        buffer.skipRead(20);
        status = buffer.readByte();
        buffer.skipRead(4);                // Unknown
        sceneId = buffer.readByte();

        // The 30 fixed bytes read above plus 3, the wrapper bytes that SubMessageWrapper counts
        // ahead of the payload; with msg.length 83 the tail is 50 bytes and the name starts at its
        // byte 30. The tail needs at least 20 bytes for the offset below.
        int nameBytes = msg.length - 3 - 1 - 1 - 2 - 20 - 1 - 4 - 1;
        byte[] namePart = buffer.readBytes(nameBytes);

        // The name is 16 bytes, starting 20 bytes before the end
        int nameLen = 16;
        int nameOffset = namePart.length - 20;
        String rawName = new String(namePart, nameOffset, nameLen);

        playerName = StringUtils.truncateAtNull(rawName);
    }

    @Override
    public final int size() {
        return 0;
    }
}

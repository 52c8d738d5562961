/*
 * Decodes a 12-byte join-state record into int fields. write emits nothing.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

public class JoinGamePacket extends Packet {
    public int gameMode;

    public int worldType;

    public int health;

    public int viewDistance;

    public int reducedDebug;

    public int yaw;

    public int lastX;

    public int lastY;

    public int lastZ;

    public JoinGamePacket() {
    }

    @Override
    public final void write(PacketBuffer buf) {
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buf) {
        // Masking with 0xFF keeps these byte values in 0..255. yaw, further down, is left
        // unmasked, so it can be negative.
        this.gameMode = buf.readByte() & 0xFF;
        this.worldType = buf.readByte() & 0xFF;
        this.viewDistance = buf.readByte() & 0xFF;
        this.reducedDebug = buf.readByte() & 0xFF;
        // The wire order differs from the declaration order: coordinates come before yaw and
        // health.
        this.lastX = buf.readShort();
        this.lastY = buf.readShort();
        this.lastZ = buf.readShort();
        this.yaw = buf.readByte();
        this.health = buf.readByte() & 0xFF;
    }

    @Override
    public int size() {
        // Four bytes, three 2-byte shorts and two bytes: 4 + 6 + 2 = 12.
        return 12;
    }
}

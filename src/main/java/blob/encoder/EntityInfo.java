/*
 * Decodes a fixed entity record shared by the subclasses that add nothing. readFrom fills the
 * public fields in wire order, and write emits nothing.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;
import java.nio.charset.StandardCharsets;

public abstract class EntityInfo extends Packet {
    public int entityType;

    public int velocityX;

    public int velocityY;

    public int velocityZ;

    public long uuidHigh;

    public long uuidLow;

    public String name;

    protected EntityInfo() {
    }

    @Override
    public final void write(PacketBuffer buf) {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        this.entityType = buf.readShort();
        // The padding skips of 2, 2 and 4 bytes must stay in place, because removing one shifts
        // every later field.
        buf.skipRead(2);

        this.velocityX = buf.readShort();
        this.velocityY = buf.readShort();
        this.velocityZ = buf.readShort();

        buf.skipRead(2);

        // Each uuid half stores the result of readUnsignedInt in a long.
        this.uuidHigh = buf.readUnsignedInt();
        this.uuidLow = buf.readUnsignedInt();

        buf.skipRead(4);
        this.name = buf.readFixedString(16, StandardCharsets.US_ASCII);
    }

    @Override
    public final int size() {
        return 289;
    }
}

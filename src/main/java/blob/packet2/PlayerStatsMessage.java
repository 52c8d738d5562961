/*
 * Fixed 20-byte stats record of ten two-byte fields, written and read in the same order; the
 * second field is written as zero and ignored on read.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public class PlayerStatsMessage extends Packet {

    public int mapId;
    public int mode;
    /**
     * speed and duration start at 43 and 24, so a freshly built message writes those values unless
     * they are changed.
     */
    public int speed = 43;
    public int flags;
    public int cooldown;
    public int counter;
    public int duration= 24;
    public int bonus=0;
    public int penalty=0;

    @Override
    public void write(PacketBuffer buffer) {
        buffer.writeShort(mapId);
        buffer.writeShort(0);
        buffer.writeShort(mode);
        buffer.writeShort(speed);  //Speed
        buffer.writeShort(flags);
        buffer.writeShort(cooldown);
        buffer.writeShort(counter);
        buffer.writeShort(duration);
        // penalty goes before bonus on the wire, the reverse of their field order; readFrom uses
        // the same order.
        buffer.writeShort(penalty);
        buffer.writeShort(bonus);
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buffer) {
        mapId = buffer.readShort();
        buffer.readShort(); // padding
        mode = buffer.readShort();
        speed = buffer.readShort();  //Speed
        flags = buffer.readShort();
        cooldown = buffer.readShort();
        counter = buffer.readShort();
        duration = buffer.readShort();
        penalty = buffer.readShort();
        bonus = buffer.readShort();
    }

    @Override
    public final int size() {
        return 20;
    }
}

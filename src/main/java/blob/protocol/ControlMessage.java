package blob.protocol;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * A control change the console reports: the control's number and its new value, a short each.
 */
public final class ControlMessage extends Packet {

    public int control;
    public int value;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeShort(control);
        buffer.writeShort(value);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        control = buffer.readShort();
        value = buffer.readShort();
    }

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final String toString() {
        return "Control";
    }
}

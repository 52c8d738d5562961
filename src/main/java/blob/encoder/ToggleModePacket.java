/*
 * Encodes a 4-byte record: the mode byte followed by three fixed bytes. readFrom consumes nothing,
 * so this type is only ever written.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

public final class ToggleModePacket extends Packet {
    public byte mode;

    public ToggleModePacket() {
    }

    @Override
    public final void write(PacketBuffer buf) {
        buf.writeByte(this.mode);
        buf.writeByte((byte) 91);
        buf.writeByte((byte) 2);
        buf.writeByte((byte) 0);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
    }

    @Override
    public final int size() {
        return 4;
    }
}

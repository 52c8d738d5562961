/*
 * Encodes and decodes pitch and roll. write emits an int of 5 followed by the two bytes. readFrom
 * skips four bytes and then discards one more before reading the two bytes. toString prints both
 * values.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

public class Orientation extends Packet {
    public byte pitch;

    public byte roll;

    public Orientation() {
    }

    @Override
    public final void write(PacketBuffer buf) {
        buf.writeInt(5);

        buf.writeByte(this.pitch);
        buf.writeByte(this.roll);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        // These five leading bytes must be consumed first, or pitch and roll would be read from
        // the wrong offsets.
        buf.skipRead(4);
        buf.readByte();
        this.pitch = buf.readByte();
        this.roll = buf.readByte();
    }

    @Override
    public final int size() {
        // Equals the bytes readFrom consumes: 4 + 1 + 1 + 1.
        return 7;
    }

    @Override
    public String toString() {
        return new StringBuilder("p: ")
                .append(this.pitch)
                .append(", r: ")
                .append(this.roll)
                .toString();
    }
}

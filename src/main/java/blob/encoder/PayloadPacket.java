/*
 * Copies the message bytes that follow a 12-byte header into payload. write emits nothing.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

public final class PayloadPacket extends Packet {
    public byte[] payload = new byte[0];

    public PayloadPacket() {
    }

    @Override
    public final void write(PacketBuffer buf) {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        buf.skipRead(12);

        // Math.max keeps the array length at zero once the read position is at or past msg.length.
        // For example, length 10 with position 12 gives an empty array.
        this.payload = new byte[Math.max(0, msg.length - buf.getReadPos())];
        int index = 0;

        for (int i = buf.getReadPos(); i < msg.length; i++) {
            this.payload[index++] = buf.readByte();
        }
    }

    @Override
    public final int size() {
        return 32;
    }
}

/*
 * Skips 4 bytes and keeps everything up to the message length as raw data.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class RawPayloadMessage extends Packet {

    public byte[] data;

    @Override
    public final void write(PacketBuffer buffer) {

    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        buffer.skipRead(4);
        // The read position is measured against msg.length, so with position 10 after the skip and
        // length 30, data gets 20 bytes.
        data = buffer.readBytes(msg.length - buffer.getReadPos());
    }

    @Override
    public final int size() {
        return 0;
    }
}

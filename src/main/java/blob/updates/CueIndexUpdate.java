package blob.updates;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * Sub-message payload carrying the selected cue index, which the session writes to the cue
 * controls' cue mode. The wire layout (one int) is guessed.
 */
public final class CueIndexUpdate extends Packet {

    public int index;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeInt(index);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        index = buffer.readInt();
    }

    @Override
    public final int size() {
        // One 4-byte field.
        return 4;
    }
}

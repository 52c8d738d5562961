package blob.updates;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * Sub-message payload that sets one cue's values: the cue, its number and its step, handed to the
 * session's cue sink. The wire layout (three ints in field order) is guessed.
 */
public final class CueUpdate extends Packet {

    public int target;
    public int index;
    public int value;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeInt(target);
        buffer.writeInt(index);
        buffer.writeInt(value);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        target = buffer.readInt();
        index = buffer.readInt();
        value = buffer.readInt();
    }

    @Override
    public final int size() {
        // Three 4-byte fields.
        return 12;
    }
}

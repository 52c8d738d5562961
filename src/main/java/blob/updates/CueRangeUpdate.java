package blob.updates;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * Sub-message payload that sets one cue's values and its target slot: the cue, its number, its step
 * and the slot reference, handed to the session's cue sink. The wire layout (four ints in field
 * order) is guessed.
 */
public final class CueRangeUpdate extends Packet {

    public int target;
    public int index;
    public int count;
    public int value;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeInt(target);
        buffer.writeInt(index);
        buffer.writeInt(count);
        buffer.writeInt(value);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        target = buffer.readInt();
        index = buffer.readInt();
        count = buffer.readInt();
        value = buffer.readInt();
    }

    @Override
    public final int size() {
        // Four 4-byte fields.
        return 16;
    }
}

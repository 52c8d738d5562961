package blob.updates;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * Sub-message payload reporting how far the console is in sending its state after a connect, in
 * percent (100: the state is complete); the session's sync step follows it. The wire layout (one
 * int) is guessed, like the other updates of this package.
 */
public final class StateUpdate extends Packet {

    /** The share of the state sent so far, 0 to 100. */
    public int progress;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeInt(progress);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        progress = buffer.readInt();
    }

    @Override
    public final int size() {
        // One 4-byte field.
        return 4;
    }
}

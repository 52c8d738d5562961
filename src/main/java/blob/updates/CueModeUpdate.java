package blob.updates;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.Packet;

/**
 * Sub-message payload carrying the console's cue mode bits, which the session hands to the cue
 * controls. The wire layout (one int) is guessed.
 */
public final class CueModeUpdate extends Packet {

    public int mode;

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeInt(mode);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        mode = buffer.readInt();
    }

    @Override
    public final int size() {
        // One 4-byte field.
        return 4;
    }
}

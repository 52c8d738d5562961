/*
 * Message that writes a short 1 after the header while declaring a payload size of 32.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public final class FlagMessage extends Message {
    public FlagMessage(byte kind) {
        super(kind);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf;
        (buf = super.write()).writeShort(1);
        return buf;
    }

    @Override
    protected final int payloadSize() {
        return 32;
    }
}

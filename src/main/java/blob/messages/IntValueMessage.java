/*
 * Message with one 16-bit value that starts at 2 until it is decoded or set. write appends the
 * value after the header, and payloadSize 2 covers it.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public final class IntValueMessage extends Message {
    public int value;

    public IntValueMessage(byte kind) {
        super(kind);
        value = 2;
    }

    @Override
    public final boolean decode(PacketBuffer buf) {
        value = buf.readShort();
        return true;
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf;
        (buf = super.write()).writeShort(value);
        return buf;
    }

    @Override
    protected final int payloadSize() {
        return 2;
    }
}

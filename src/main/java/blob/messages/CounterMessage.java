/*
 * Message carrying a 16-bit counter. It overrides encodeHeader rather than write, so the inherited
 * write appends the counter directly after the header, and payloadSize 2 covers it.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public final class CounterMessage extends Message {
    public int counter;

    public CounterMessage(byte kind) {
        super(kind);
    }

    @Override
    protected final PacketBuffer encodeHeader() {
        PacketBuffer buf;
        (buf = super.encodeHeader()).writeShort(counter);
        return buf;
    }

    @Override
    public final boolean decode(PacketBuffer buf) {
        counter = buf.readShort();
        return true;
    }

    @Override
    protected final int payloadSize() {
        return 2;
    }
}

/*
 * Message with no payload, so writing it produces only the header.
 */
package blob.messages;

public final class PingMessage extends Message {
    public PingMessage(byte kind) {
        super(kind);
    }

    @Override
    protected final int payloadSize() {
        return 0;
    }
}

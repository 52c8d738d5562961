/*
 * Message with no payload, so writing it produces only the header.
 */
package blob.messages;

public final class AckMessage extends Message {
    public AckMessage(byte kind) {
        super(kind);
    }

    @Override
    protected final int payloadSize() {
        return 0;
    }
}

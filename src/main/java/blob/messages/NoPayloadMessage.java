/*
 * Message with no payload, so writing it produces only the header.
 */
package blob.messages;

public final class NoPayloadMessage extends Message {
    public NoPayloadMessage(byte kind) {
        super(kind);
    }

    @Override
    public final int payloadSize() {
        return 0;
    }
}

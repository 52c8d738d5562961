package blob.messages;

/**
 * Message with no payload, so writing it produces only the header.
 */
public final class HeaderOnlyMessage extends Message {
    public HeaderOnlyMessage(byte kind) {
        super(kind);
    }

    @Override
    protected final int payloadSize() {
        return 0;
    }
}

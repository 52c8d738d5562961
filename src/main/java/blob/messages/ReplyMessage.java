package blob.messages;

/**
 * Reply message (kind 21): BytesMessage under its own type name; its payload is kept as the
 * opaque bytes the header announces.
 */
public final class ReplyMessage extends BytesMessage {
    public ReplyMessage(byte kind) {
        super(kind);
    }
}

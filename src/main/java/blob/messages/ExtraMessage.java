package blob.messages;

/**
 * Extra message (kind 21): BytesMessage under its own type name; its payload is kept as the
 * opaque bytes the header announces.
 */
public final class ExtraMessage extends BytesMessage {
    public ExtraMessage(byte kind) {
        super(kind);
    }
}

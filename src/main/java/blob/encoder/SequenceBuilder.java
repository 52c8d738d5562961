package blob.encoder;

import blob.messages.BytesMessage;

/**
 * Message type 0x03, version 11: BytesMessage under its own type name; its payload is kept as the
 * opaque bytes the header announces.
 */
public final class SequenceBuilder extends BytesMessage {
    public SequenceBuilder(byte kind) {
        super(kind);
    }
}

/*
 * BytesMessage subclass that adds no behaviour of its own.
 */
package blob.messages;

public final class RawDataMessage extends BytesMessage {
    public RawDataMessage(byte kind) {
        super(kind);
    }
}

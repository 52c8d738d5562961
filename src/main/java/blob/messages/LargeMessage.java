/*
 * Message that declares a 512-byte payload and writes only its header.
 */
package blob.messages;

public final class LargeMessage extends Message {
    public LargeMessage(byte kind) {
        super(kind);
    }

    @Override
    protected final int payloadSize() {
        return 512;
    }
}

package blob.frame2;

import blob.buffer2.WireBuffer;

/** Base message whose payload is preceded by a {@link PacketHeader}. Knows how to encode its header and computes its own size for length prefixing. */
public class Message {

    public PacketHeader header;

    /** Create a fresh header. */
    public final void initHeader() {
        header = new PacketHeader();
    }

    /**
     * Encode this message: sets the header sequence to the message size, then
     * returns the serialised header. Subclasses append their body afterwards.
     */
    public WireBuffer encode() {
        header.sequence = size();
        return header.toBuffer();
    }

    /** Decode this message body from {@code buf}; subclasses read their fields here. Assumes the header was already parsed. */
    public void decode(WireBuffer buf) {
    }

    /** Total packet size in bytes: the serialised header plus the message body. Subclasses override this to include their body fields. */
    public int size() {
        return header.getLength();
    }
}

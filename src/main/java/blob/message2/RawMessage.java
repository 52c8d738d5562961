package blob.message2;

import blob.showfile.ByteStream;

/**
 * A frame without header: 0xe0, the two-byte length, the data and an end byte.
 */
public final class RawMessage {
    /** Data of a keep-alive probe, also sent back as its answer. */
    private static final byte PROBE = 0x3;

    public byte[] data;

    public final ByteStream toBuffer() {
        ByteStream stream = new ByteStream(data.length + 4);
        stream.writeByte((byte) 0xe0);
        stream.writeShort(data.length);
        stream.writeBytes(data);
        stream.writeByte((byte) 0xe7);
        return stream;
    }

    public final byte[] toBytes() {
        return toBuffer().getData();
    }

    /** Makes this a keep-alive probe. */
    public final RawMessage toProbe() {
        data = new byte[]{PROBE};
        return this;
    }
}

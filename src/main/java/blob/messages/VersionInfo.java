/*
 * Version message with a 12-byte payload: product, major, minor and patch bytes, a short build
 * number, then six fixed bytes. decode reads only the first six bytes of the payload.
 * toVersionString and bandIndex derive text and a small index from the decoded fields.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public final class VersionInfo extends Message {
    public byte product;
    public byte major;
    public byte minor;
    public byte patch;
    public int build;

    public VersionInfo(byte kind) {
        super(kind);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf;
        (buf = super.write()).writeByte(product);
        buf.writeByte(major);
        buf.writeByte(minor);
        buf.writeByte(patch);
        buf.writeShort(build);
        // The trailer is always 0, 0, 0, 4, 0, 0, which fills the payload out to 12 bytes.
        buf.writeByte((byte)0);
        buf.writeByte((byte)0);
        buf.writeByte((byte)0);
        buf.writeByte((byte)4);
        buf.writeByte((byte)0);
        buf.writeByte((byte)0);
        return buf;
    }

    @Override
    public final boolean decode(PacketBuffer buf) {
        product = buf.readByte();
        major = buf.readByte();
        minor = buf.readByte();
        patch = buf.readByte();
        build = buf.readShort();
        return true;
    }

    @Override
    public final int payloadSize() {
        return 12;
    }

    public final String toVersionString() {
        // For example, major 1, minor 2 and patch 3 give "1.2.3"; a byte above 127 prints as a
        // negative number.
        return major + "." + minor + "." + patch;
    }
    
    public final int bandIndex() {
        // Maps products to 0 to 3. For example, 7 gives 3, 2, 5 and 9 give 1, 3, 4 and 10 give 2,
        // and unlisted products such as 1 fall back to 0.
        switch (product) {
            case 2:
            case 5:
                return 1;
            case 3:
            case 4:
                return 2;
            case 6:
            case 8:
                return 0;
            case 7:
                return 3;
            case 9:
                return 1;
            case 10:
                return 2;
            default:
                return 0;
        }
    }
}

/*
 * Carries a session count and protocol version under message code 8, as a 4-byte body of two
 * unsigned 16-bit fields read and written in the same order.
 */
package blob.frame2;

import blob.buffer2.WireBuffer;

/** Message with code 8. */
public final class SessionMessage extends Message {

    public int sessionCount;
    public int protocolVersion = 303;

    public SessionMessage() {
    }

    @Override
    public final WireBuffer encode() {
        super.encode();
        header.sourcePort = 8;
        WireBuffer buf = header.toBuffer();

        buf.writeShort(sessionCount);
        buf.writeShort(protocolVersion);

        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        this.sessionCount = buf.readUnsignedShort();
        this.protocolVersion = buf.readUnsignedShort();
    }

    @Override
    public final int size() {
        return super.size() + 4;
    }

    public final boolean isExtended() {
        // Tests bit 8 (256); the default 303 is 256 + 47, so it reports extended.
        if ((protocolVersion & (1 << 8)) != 0) {
            return true;
        }
        return false;
    }
}

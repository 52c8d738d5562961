/*
 * Requests updates for one interval address under message code 0x113, with an 11-byte body of
 * session id, interval, kind, rate and update mode. toString renders the interval as a dotted
 * quad.
 */
package blob.frame2;

import blob.buffer2.WireBuffer;

public final class SubscribeMessage extends Message {

    /** Subscription types; defaults to 5. */
    public byte kind = 5;

    /** Update interval in milliseconds. */
    public int rateMs = 0;

    /** 1 requests an init update. */
    public int updateMode = 1;

    /** session id */
    public int sessionId;

    /** The interval address to subscribe to. */
    public int interval;

    public SubscribeMessage() {
    }

    @Override
    public final WireBuffer encode() {
        // Sets header.sequence from size() before the header is written again with the code; the
        // returned buffer is not used.
        super.encode();
        header.sourcePort = 0x113;
        WireBuffer buf = header.toBuffer();
        buf.writeShort(sessionId);
        buf.writeInt(interval);
        buf.writeByte(kind);
        // Written as 16 bits, so rates above 65535 ms keep only their low bits; decode reads them
        // back unsigned.
        buf.writeShort(rateMs);
        buf.writeShort(updateMode);
        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        sessionId = buf.readUnsignedShort();
        interval = buf.readInt();
        kind = buf.readByte();
        rateMs = buf.readUnsignedShort();
        updateMode = buf.readUnsignedShort();
    }

    @Override
    public final int size() {
        return super.size() + 11;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(header.toString())
                .append(" | Subscribe all ")
                .append(sessionId)
                .append("-")
                .append(PacketHeader.formatAddress(interval))
                .append("\tRate: ").append(rateMs).append("ms\t")
                .append((updateMode == 1) ? " Init Update" : "No update")
                .append("\tTypes: ").append(kind)
                .toString();
    }

}

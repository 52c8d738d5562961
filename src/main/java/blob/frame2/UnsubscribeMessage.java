/*
 * Cancels a subscription under message code 0x114 with a 7-byte body of sessionId, interval and
 * kind, laid out like the first three fields of SubscribeMessage.
 */
package blob.frame2;

import blob.buffer2.WireBuffer;

/** Unsubscribe message */
public final class UnsubscribeMessage extends Message {

    /** session id */
    public int sessionId;

    /** interval address */
    public int interval;

    public byte kind = 1;

    public UnsubscribeMessage() { }

    @Override
    public final WireBuffer encode() {
        // Only for its side effect of setting header.sequence to size(); the header is rebuilt
        // below once the code is set.
        super.encode();
        header.sourcePort = 0x114;
        WireBuffer buf = header.toBuffer();
        buf.writeShort(sessionId);
        buf.writeInt(interval);
        buf.writeByte(kind);
        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);
        sessionId = buf.readUnsignedShort();
        interval = buf.readInt();
        kind = buf.readByte();
    }

    @Override
    public final int size() {
        // 2-byte session id + 4-byte interval + 1-byte kind = 7.
        return super.size() + 7;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(header.toString())
                .append("| Unsubscribe all ")
                .append(sessionId)
                .append("-")
                .append(PacketHeader.formatAddress(interval))
                .toString();
    }

}

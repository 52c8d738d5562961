package blob.frame2;

import blob.buffer2.WireBuffer;

/**
 * Wire packet header used to frame all protocol messages.
 * It starts with a type byte and a length byte, followed by a 4-byte sequence
 * and a 48-bit source and destination address (low 6 bytes of a long each).
 */
public final class PacketHeader {

    /** Defaults to 2. */
    public byte type = 2;

    /** Header length as read from the wire; bytes beyond 25 are extra data. */
    protected byte version = 25;

    /** Total packet size; also used as the initial buffer capacity. */
    public long sequence;

    /** 48-bit source address. */
    public long sourceAddr;

    /** 48-bit destination address (low 32 bits is the IP, next 16 bits the port). */
    public long destAddr;

    /** Source port. */
    public int sourcePort;

    /** Bit flags. */
    public int flags;

    /** Defaults to 5. */
    public byte priority = 5;

    public int delay = 0;

    /** The running number the sending session gave the frame (each frame and request takes one). */
    public int index;

    /** The number of the request a reply answers, as the meter client matches its replies by. */
    public int requestId;

    /** Any extra data beyond the basic header */
    private byte[] extra;

    public PacketHeader() {
    }

    /** The 16-bit IP port encoded in the upper bytes of the destination address. */
    public final int getDestPort() {
        return (int) (destAddr >> 32);
    }

    /** Encode the destination port into the upper 16 bits of the destination address. */
    public final void setDestPort(int port) {
        this.destAddr = (destAddr & 0xffffffffL) | ((port & 0xffffL) << 32);
    }

    public final void setDestAddr(int addr) {
        this.destAddr = withLowBits(this.destAddr, addr);
    }

    public final void setSourcePort(int port) {
        this.sourceAddr = (sourceAddr & 0xffffffffL) | ((port & 0xffffL) << 32);
    }

    public final void setAck() {
        flags |= (1 << 2);
    }

    public final boolean isAck() {
        if ((flags & (1 << 2)) != 0) {
            return true;
        }
        return false;
    }

    public final void setExtra(int value) {
        extra = new byte[2];
        WireBuffer.encodeShort(extra, 0, value);
        flags |= (1 << 8);
    }

    /** Marks the frame as a request (flag bit 0). */
    public final void markRequest() {
        flags |= 1;
    }

    /** Drops the extra data and its flag, so a frame stamped again carries only what is set anew. */
    public final void reset() {
        extra = null;
        flags &= ~(1 << 8);
    }

    public final void setCompressed() {
        flags |= (1 << 5);
    }

    public final int getLength() {
        int intSize = 25; // 1 + 1 + 4 + 6 + 6 + 2 + 2 + 1 + 2
        if (extra != null) {
            intSize += extra.length;
        }
        return intSize;
    }

    /** Serialise into a big-endian buffer. */
    public final WireBuffer toBuffer() {
        WireBuffer buf = new WireBuffer((int) sequence);
        buf.writeByte(this.type);
        buf.writeByte((byte) getLength());
        buf.writeInt32(sequence);
        buf.writeLong48(this.sourceAddr);
        buf.writeLong48(this.destAddr);
        buf.writeShort(this.sourcePort);
        buf.writeShort(this.flags);
        buf.writeByte(this.priority);
        buf.writeShort(this.delay);
        if (extra != null) {
            buf.writeBytes(extra);
        }
        return buf;
    }

    public final void fromBuffer(WireBuffer buf) {
        this.type = buf.readByte();
        this.version = buf.readByte();
        this.sequence = buf.readUnsignedInt();
        this.sourceAddr = buf.readLong48();
        this.destAddr = buf.readLong48();
        this.sourcePort = buf.readUnsignedShort();
        this.flags = buf.readUnsignedShort();
        this.priority = buf.readByte();
        this.delay = buf.readUnsignedShort();
    }

    public final void readExtra(WireBuffer buf) {
        // extra data is the version byte - 25
        if (version > 25) {
            extra = buf.readBytes(version - 25);
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder()
                .append("Dest: ")
                .append(getDestPort())
                .append("-")
                .append(PacketHeader.formatAddress((int) this.destAddr))
                .toString();
    }

    public static String formatAddress(int destAddr) {
        return (destAddr >>> 24) + "."
                + ((destAddr >> 16) & 0xff) + "."
                + ((destAddr >> 8) & 0xff) + "."
                + ((destAddr) & 0xff);
    }

    private static long withLowBits(long value, int low) {
        long highMask = 0xffff00000000L;
        return (value & highMask) | (low & 0xffffffffL);
    }
}

package blob.codes;

import blob.app.RouteInfo;
import blob.showfile.ByteStream;

/**
 * Route of a parametric EQ block: its parameters are addressed by code under the route's label
 * (see Route.paramAt), so it needs nothing beyond RouteInfo and exists as a distinct type.
 */
public final class HeaderCodec extends RouteInfo {

    /** Size of one encoded band record in the EQ block. */
    public static final int SIZE = 9;

    /**
     * One band record of the EQ block: gain, frequency and Q as whole numbers plus the band's type
     * flags, encoded big-endian in SIZE bytes (gain 2, frequency 4, Q 2, flags 1).
     */
    public static final class Header {
        public int first;
        public int second;
        public int third;
        public int flags;

        public byte[] encode() {
            ByteStream out = new ByteStream(SIZE);
            out.writeShort(first);
            out.writeInt(second);
            out.writeShort(third);
            out.writeByte((byte) flags);
            return out.toBytes();
        }

        /** Records shorter than SIZE leave the fields as they are. */
        public void decode(byte[] raw) {
            if (raw == null || raw.length < SIZE) {
                return;
            }
            ByteStream in = new ByteStream(raw);
            first = in.readShort();
            second = in.readInt();
            third = in.readShort();
            flags = in.readByte() & 0xFF;
        }
    }
}

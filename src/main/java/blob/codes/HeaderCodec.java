package blob.codes;

import blob.app.RouteInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Route of a parametric EQ block: its parameters are addressed by code under the route's label
 * (see Route.paramAt), so it needs nothing beyond RouteInfo and exists as a distinct type.
 */
public final class HeaderCodec extends RouteInfo {

    /**
     * One band's packed value as the block sends it: first (gain), second (frequency), third (Q)
     * and flags (filter type), each a little-endian 32-bit int, in that order.
     */
    public static final class Header {
        /** The size of an encoded header in bytes. */
        public static final int SIZE = 16;

        public int first;
        public int second;
        public int third;
        public int flags;

        /** The four fields packed in order, 16 bytes. */
        public byte[] encode() {
            final ByteBuffer buffer = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(first).putInt(second).putInt(third).putInt(flags);
            return buffer.array();
        }

        /** Reads the four fields back; a short or null array leaves the missing fields at 0. */
        public void decode(byte[] raw) {
            first = second = third = flags = 0;
            if (raw == null) {
                return;
            }
            final ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
            if (buffer.remaining() >= 4) first = buffer.getInt();
            if (buffer.remaining() >= 4) second = buffer.getInt();
            if (buffer.remaining() >= 4) third = buffer.getInt();
            if (buffer.remaining() >= 4) flags = buffer.getInt();
        }
    }
}

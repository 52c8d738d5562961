package blob.protocol2;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.netinfo.PacketListener;

import java.util.Arrays;

/**
 * Cuts a received byte stream into packets (4-byte command, int32 body length, body; see
 * {@link SerializablePacket}) and hands each whole packet, parsed, to the listener.
 */
public final class PacketReader {
    private static final int HEADER_SIZE = 8;

    public PacketListener listener;

    /** Bytes of a packet whose end has not arrived yet. */
    private byte[] pending = new byte[0];

    /**
     * Appends the bytes to those kept from earlier calls and parses every packet that is now
     * complete; the rest is kept for the next call.
     */
    public final void read(byte[] data, int offset, int length) {
        byte[] stream = Arrays.copyOf(pending, pending.length + length);
        System.arraycopy(data, offset, stream, pending.length, length);
        int pos = 0;
        while (stream.length - pos >= HEADER_SIZE) {
            int bodyLength = ByteBuffer2.BigEndian.readInt32(stream, pos + 4);
            if (bodyLength < 0) {
                // A negative length cannot be framed; the rest of the stream is dropped.
                pos = stream.length;
                break;
            }
            if (stream.length - pos - HEADER_SIZE < bodyLength) {
                break;
            }
            LongBuffer buffer = new LongBuffer(Arrays.copyOfRange(stream, pos, pos + HEADER_SIZE + bodyLength));
            pos += HEADER_SIZE + bodyLength;
            Packet packet = PacketFactory.parse(buffer);
            packet.read(buffer);
            if (listener != null) {
                listener.onPacketParsed(packet);
            }
        }
        pending = Arrays.copyOfRange(stream, pos, stream.length);
    }
}

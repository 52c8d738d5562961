package blob.devices;

import blob.data.ByteBuffer2;
import blob.io.BufferWriter;
import blob.log.Log;
import blob.netinfo.PacketListener;

/**
 * Simple state machine for handling multiple commands sent at once.
 * Also handles buffering incomplete packets for the next call
 *
 * NOTE: This parser handles only data that can be parsed as standard ASCII
 *       encoding. It should not be used without modification on non-ASCII data
 */
public class PacketFramer extends BufferWriter<ByteBuffer2> {
    /* Current parse state */
    private int state = 0;

    /* Packet handler */
    private final PacketListener<String> handler;
    private final Log log = new Log(6, PacketFramer.class);

    public PacketFramer(PacketListener<String> handler) {
        super(new ByteBuffer2(256));
        this.handler = handler;
    }

    /**
     * Try to parse bytes into the device packet buffer
     *
     * @param dt Byte array containing data
     * @param len Length of bytes to parse
     */
    public final void feed(byte[] dt, int len) {
        for (int i = 0; i < len; i++) {
            final byte b = dt[i];

            // State 0 skips bytes until a start marker; state 1 collects the body.
            if (state == 0) {
                // New packet?
                // We accept both "<" and "*" to start a packet
                if (b == '<' || b == '*') state = 1;
            } else if (state == 1) {

                // End of packet?
                if (b == '>' || b == '*') {
                    // Decoded with the default charset, hence the ASCII-only note.
                    String str = new String(buffer.getData(), 0, buffer.getWritePos());
                    // Since '*' both starts and ends a packet, a trailing '*' after '>' begins a
                    // new packet.
                    handler.onPacketParsed(str.trim());
                    flush();
                } else {

                    // Reached buffer maxsize?
                    if (buffer.writable() == 0) {
                        // An oversized packet is discarded and the framer waits for the next start
                        // marker.
                        flush();
                    } else {
                        buffer.writeByte(b);
                    }
                }
            }
        }
    }

    @Override
    public final void flush() {
        state = 0;
        super.flush();
    }
}

/*
 * Periodic sender on the UDP transport whose fixed payload is a 127 marker plus five header bytes,
 * the framing StreamParser reads.
 */
package blob.server;

import blob.timing.TimedSender;
import blob.transport.UdpTransport;

public final class KeepAliveSender extends TimedSender {

    public KeepAliveSender(UdpTransport transport, Server2 server) {
        super(transport, server, 20000, 1000);
    }

    @Override
    public final byte[] buildPayload() {
        return new byte[]{127, 5, 0, 0, 0, 0};
    }
}

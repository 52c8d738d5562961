/*
 * TimedSender over the client's UDP transport, created with 20000 and 1000. Each payload it builds
 * is the client's type-0 packet, serialized for the send. RadioClient starts it after the
 * handshake and stops it in execute.
 */
package blob.stream;

import blob.finder.RadioClient;
import blob.packet.PacketSection;
import blob.timing.TimedSender;
import blob.transport.UdpTransport;

public final class PacketSource extends TimedSender {

    private final RadioClient client;

    public PacketSource(UdpTransport transport, RadioClient client) {
        super(transport, client, 20000, 1000);
        this.client = client;
    }

    @Override
    public final byte[] buildPayload() {
        PacketSection packet;
        (packet = client.lookup(0)).accept(client.peer);
        return packet.write().getData();
    }
}

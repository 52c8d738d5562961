package blob.session;

import blob.packet5.Packet;

/**
 * Where a connection bridge hands the packets that go back to the remote side (connection status,
 * received data); the implementation writes them onto its own link.
 */
public interface PacketSink {
    /** Queues the packet for sending on the outbound link. */
    void write(Packet packet);
}

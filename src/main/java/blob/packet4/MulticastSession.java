/*
 * Receives multicast datagrams on port 8427, used as both the local and remote port of a
 * UdpTransport, and hands each datagram's whole byte array to a PacketParser, which reports
 * decoded packets to the DeviceDiscovery listener. The constructor only wires these together; the
 * transport is started only in joinInterface.
 */
package blob.packet4;

import blob.devices.DeviceDiscovery;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;
import java.net.NetworkInterface;

public final class MulticastSession implements Listener {

    private final InetAddress address;
    public final UdpTransport transport;
    private final PacketParser parser;

    public MulticastSession(InetAddress mcastAddr, DeviceDiscovery listener) {
        address = mcastAddr;
        int mcastPort = 8427;
        transport = new UdpTransport(mcastPort, mcastPort);
        transport.setListener(this);

        parser = new PacketParser(listener);
    }

    public final void joinInterface(NetworkInterface ni) throws TransportException {
        // The interface is set before connecting to the group address and starting the transport.
        transport.setNetworkInterface(ni);
        transport.connect(address);
        transport.startTransport();
    }

    @Override
    public final void onClosed() {
    }

    @Override
    public final void onReceive(byte[] data, int address, InetAddress addr, int port) {
        parser.feed(data);
    }
}

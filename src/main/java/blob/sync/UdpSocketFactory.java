/*
 * Binds its UDP socket to the highest free port from 49150 down to 4096, trying each in turn and
 * throwing an IOException when none can be bound.
 */
package blob.sync;

import blob.transport.UdpTransport;
import blob.transport.ZeroSource;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;

public final class UdpSocketFactory extends UdpTransport {

    private final int minPort;
    private final int maxPort;

    public UdpSocketFactory() {
        super(0);
        this.minPort = 4096;
        this.maxPort = 49150;
    }

    @Override
    public final DatagramSocket createSocket() throws IOException {
        for (int i = maxPort; i >= minPort; --i) {
            // A port that cannot be bound moves the search to the next lower one.
            try {
                DatagramSocket socket = new DatagramSocket(i);
                ZeroSource.getInstance();
                return socket;
            } catch (SocketException e) {
            }
        }
        throw new IOException("No socket available");
    }
}

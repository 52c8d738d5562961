package blob.transport;

import blob.connection2.NetworkConnection;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards data received by a DatagramTransport to the listener registered for the address it was
 * received from.
 */
public final class Router implements Listener {
  // Maintains the routing table for all linked connections
  private final Map<InetAddress, Listener> routes = Collections.synchronizedMap(new HashMap<>());
  private final DatagramTransport transport;
  // number of registered routes
  private int count = 0;

  public Router(DatagramTransport trans) {
    transport = trans;
    trans.setListener(this);
  }

  public final int getPort() { return transport.getPort(); }

  /**
   * Replacing an existing address keeps count unchanged; the transport starts only on the first
   * route.
   */
  public final void addRoute(InetAddress remoteAddress, NetworkConnection connection)
      throws TransportException {
    // Start the transport when the first route is added.
    if (count == 0) transport.startTransport();
    if (routes.put(remoteAddress, connection) == null) count++;
  }

  public final void removeRoute(InetAddress remoteAddress) {
    // Removing an unknown address still stops the transport when count is zero.
    if (routes.remove(remoteAddress) != null) count--;
    // If no connection, stop the transport
    if (count == 0) transport.stop();
  }

  public final void sendTo(byte[] data, InetAddress host, int port) {
    DatagramPacket pack = new DatagramPacket(data, data.length, host, port);
    transport.sendPacket(pack);
  }

  @Override
  // Forwards to the listener registered for the sender's address
  public final void onReceive(byte[] data, int n, InetAddress addr, int port) {
    // Datagrams from addresses with no route are dropped.
    Listener lis = routes.get(addr);
    if (lis != null) lis.onReceive(data, n, addr, port);
  }

  @Override
  public final void onClosed() {}
}

package blob.transport;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Connectionless transport: it sets ports, the receive buffer, a multicast interface and an extra
 * destination address, and sends raw packets. In UdpTransport, connect() only records the target
 * address.
 */
public interface DatagramTransport extends Transport {
  @Override
  void connect(InetAddress remoteHost);

  void setNetworkInterface(NetworkInterface iface);

  void setLocalPort(int localPort);

  void setPort(int port);

  void setBufferSize(int bufferSize);

  void setExtraAddress(InetAddress address);

  InetAddress getLocalAddress();

  int getLocalPort();

  int getPort();

  void sendPacket(DatagramPacket data);
}

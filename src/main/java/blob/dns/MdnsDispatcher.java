/*
 * Listens for multicast DNS traffic and turns each received datagram into a DnsMessage for a
 * MessageHandler. The constructor registers the dispatcher as the transport's listener, and
 * startOn sets the interface, connects to the group and starts the transport, in that order.
 * onReceive parses each packet and passes it through dispatch, dropping oversized or unparsable
 * ones.
 */
package blob.dns;

import blob.transport.DatagramTransport;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

public class MdnsDispatcher implements Listener {

  public static interface MessageHandler {
    void onPacket(DnsMessage message);
  }

  protected final DatagramTransport transport;
  protected final MessageHandler handler;

  public MdnsDispatcher(MessageHandler handler) {
    // 5353 is the mDNS port, used here for both the local and remote side.
    this(new UdpTransport(5353, 5353), handler);
  }

  public MdnsDispatcher(DatagramTransport transport, MessageHandler handler) {
    this.transport = transport;
    this.handler = handler;
    transport.setListener(this);
  }

  @Override
  public final void onClosed() {
  }

  public void startOn(NetworkInterface networkInterface) throws TransportException {
    transport.setNetworkInterface(networkInterface);
    try {
      transport.connect(InetAddress.getByName("224.0.0.251"));
    } catch (UnknownHostException e) {
      throw new TransportException(e);
    }
    transport.startTransport();
  }

  public void stop() {
    transport.stop();
  }

  @Override
  public final void onReceive(byte[] buffer, int len, InetAddress sourceAddress, int sourcePort) {
    // Packets of 400 bytes or more are ignored without parsing.
    if (len >= 400) {
      return;
    }
    DnsMessage message = new DnsMessage();
    try {
      // len bounds the label reading, and any RuntimeException from malformed data drops the
      // packet.
      message.parse(buffer, len);
    } catch (RuntimeException e) {
      return;
    }
    dispatch(message);
  }

  /**
   * Hook that subclasses can override to filter or reroute parsed messages.
   */
  protected void dispatch(DnsMessage message) {
    handler.onPacket(message);
  }

}

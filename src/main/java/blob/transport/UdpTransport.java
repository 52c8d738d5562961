package blob.transport;

import blob.util2.SerialWorker;
import blob.netinfo.NetUtils;
import blob.util.OsUtils;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UdpTransport extends BaseTransport implements SerialWorker.Handler, DatagramTransport {
  private static InetAddress broadcastAddress;

  static {
    try {
      // All-ones IPv4 address, the limited broadcast address.
      broadcastAddress = Inet4Address.getByAddress(new byte[] {-1, -1, -1, -1});
    } catch (UnknownHostException ignored) {
    }
  }

  /**
   * Send worker with capacity 300.
   */
  private final SerialWorker<DatagramPacket> sendQueue = new SerialWorker<>(this, "UdpNetSend", 300);
  private DatagramSocket socket;
  private int port;         // The port to send to
  private int localPort;    // The port to bind to
  private InetSocketAddress target;
  private Thread thread;
  private UdpReceiver receiver;
  private boolean started;
  private int bufferSize = 512;
  // Additional address that send() also sends to.
  private InetAddress extraAddress;
  // This is to notify to use multicast and join the multicast group with this network interface.
  private NetworkInterface networkInterface = null;
  // This is to indicate if the datagram is going to be a multicast one
  private boolean multicast;

  public UdpTransport(int port) {
    this(port, -1);
  }

  public UdpTransport(int port, int localPort) {
    super();
    this.port = port;
    this.localPort = localPort;
  }

  /**
   * Makes the transport use a multicast socket joined on the given interface. Takes effect when the
   * socket is created in startTransport().
   */
  @Override
  public final void setNetworkInterface(NetworkInterface iface) {
    networkInterface = iface;
    multicast = true;
  }

  @Override
  public final void setExtraAddress(InetAddress address) {
    if (address == null) {
      extraAddress = null;
      return;
    }
    extraAddress = address;
  }

  @Override
  public final void setBufferSize(int sz) {
    bufferSize = sz;
  }

  public final boolean isSocketClosed() {
    return (socket == null) || socket.isClosed();
  }

  @Override
  public final void startTransport() throws TransportException {
    // Repeated calls are no-ops while started.
    if (started) return;
    try {
      socket = createSocket();
      socket.setBroadcast(true);
      started = true;
      receiver = new UdpReceiver(bufferSize);
      Thread t = new Thread(receiver, "UdpNetReceive");
      t.start();
      sendQueue.start();
      thread = t;
    } catch (IOException ex) {
      // Reset so a later startTransport can retry.
      started = false;
      ex.printStackTrace();
      throw new TransportException(ex.getMessage(), ex);
    }
  }

  protected DatagramSocket createSocket() throws IOException {
    // A negative local port binds to any free port.
    int port1 = localPort;
    if (port1 < 0) port1 = 0;
    if (multicast) {
      MulticastSocket ret = null;
      // Binds to the interface's first address only when it has no IPv6 address.
      if (networkInterface != null && !NetUtils.hasIpv6(networkInterface)) {
        Enumeration<InetAddress> enuer = networkInterface.getInetAddresses();
        if (enuer.hasMoreElements()) {
          ret = new MulticastSocket(new InetSocketAddress(enuer.nextElement(), port1));
        }
      }
      if (ret == null) ret = new MulticastSocket(port1);
      ZeroSource.getInstance();
      ret.setReuseAddress(true);
      // Set the maximum hop count
      ret.setTimeToLive(255);
      // When out network iface is set, make sure that it is also joined as a member.
      if (networkInterface != null) {
        // setNetworkInterface is skipped on iOS.
        if (!OsUtils.isIos())ret.setNetworkInterface(networkInterface);
        // target must be set by connect() before startTransport, or this throws NullPointerException.
        ret.joinGroup(target, networkInterface);
      } else {
        ret.joinGroup(target.getAddress());
      }
      return ret;
    } else {
      // Created unbound so SO_REUSEADDR can be set before bind.
      DatagramSocket ret = new DatagramSocket(null);
      ret.setReuseAddress(true);
      ret.bind(new InetSocketAddress(port1));
      ZeroSource.getInstance();
      return ret;
    }
  }

  @Override
  public final void stop() {
    // Cleared first so sendPacket drops new packets during shutdown.
    started = false;
    sendQueue.stop();
    Thread t = thread;
    if (t != null) {
      receiver.stopped = true;
      t.interrupt();
      thread = null;
    }
    if (socket != null) socket.close();
  }

  @Override
  public final void connect(InetAddress remoteHost) {
    // Must precede startTransport in multicast mode, since the group joined is target's address.
    target = new InetSocketAddress(remoteHost, port);
  }

  /**
   * Sends the data to the broadcast address and, if set, to the extra address.
   */
  @Override
  public final void send(byte[] data) {
    sendTo(data, broadcastAddress);
    if (extraAddress != null) sendTo(data, extraAddress);
  }

  /**
   * A null broadcast or target address makes DatagramPacket throw; the packet is then skipped.
   */
  private void sendTo(byte[] data, InetAddress address) {
    try {
      sendPacket(new DatagramPacket(data, data.length, address, port));
    } catch (NullPointerException ignored) {
      return;
    }
  }

  public final void sendPartial(byte[] data, int len) {
    // Sends only the first len bytes of data to target.
    sendPacket(new DatagramPacket(data, len, target));
  }

  @Override
  public final void write(byte[] data) {
    sendPacket(new DatagramPacket(data, data.length, target));
  }

  @Override
  public final void sendPacket(DatagramPacket pack) {
    // Drop packets while not started
    if (!started) return;
    sendQueue.offer(pack);
  }

  @Override
  public final InetAddress getLocalAddress() {
    // Before startTransport, the loopback address and configured local port are reported.
    return (socket == null) ? InetAddress.getLoopbackAddress() : socket.getLocalAddress();
  }

  /** The local port replies are to be sent to: the port this transport listens on. */
  public final int endpoint() {
    return getLocalPort();
  }

  @Override
  public final int getLocalPort() {
    return (socket == null) ? localPort : socket.getLocalPort();
  }

  @Override
  public final int getPort() {
    return port;
  }

  @Override
  public final void setPort(int port) {
    this.port = port;
    // Rebuilds target so later writes use the new port.
    if (target != null) {
      target = new InetSocketAddress(target.getAddress(), port);
    }
  }

  @Override
  public final void setLocalPort(int localPort) {
    this.localPort = localPort;
  }

  @Override
  public final InetAddress getAddress() {
    return target == null ? null : target.getAddress();
  }

  final class UdpReceiver implements Runnable {
    boolean stopped;
    private final byte[] buffer;
    private final DatagramPacket packet;
    private int errorCount = 0;

    UdpReceiver(int sz) {
      buffer = new byte[sz];
      packet = new DatagramPacket(buffer, buffer.length);
    }

    @Override
    public final void run() {
      while (!socket.isClosed() && !stopped) {
        try {
          socket.receive(packet);
          // packet's buffer is reused, so listeners must copy the data before returning.
          listener.onReceive(packet.getData(), packet.getLength(), packet.getAddress(), packet.getPort());
          // Restore the full buffer length for the next receive.
          packet.setLength(buffer.length);
        } catch (IOException ex) {
          // EBADF means the socket was closed underneath; getMessage could be null.
          String msg = ex.getMessage();
          if (msg != null && msg.contains("EBADF")) {
            started = false;
            listener.onClosed();
          }
          errorCount++;
          // Give up after more than 15 receive errors.
          if (errorCount > 15) {
            UdpTransport.this.stop();
            break;
          }
        } catch (UnsupportedOperationException ignored) {
        }
      }
    }
  }

  /**
   * Always returns true, so the send worker never sees a failure.
   */
  private boolean trySend(DatagramPacket pack) {
    try {
      socket.send(pack);
    } catch (IOException | UnsupportedOperationException ex) {
    }
    // Send errors are ignored.
    return true;
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final boolean handle(Object pack) {
    return trySend((DatagramPacket)pack);
  }
}

/*
 * Runs a text-command session with a device over TCP port 49280 plus a UDP multicast channel,
 * parsing received TCP bytes into Message lines. connect sends setup and devinfo commands, waits
 * on the handshake, then starts a newline keepalive poller; execute stops the poller and aborts
 * the state. Until product name and version both arrive, lines go to DevInfoHandler, and after
 * that to dispatch, which forwards non-empty lines to listener. Multicast datagrams skip parsing
 * and reach listener.feed raw.
 */
package blob.textproto;

import blob.data.ByteBuffer2;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public final class TextClient extends AbstractConnection<TextClient>
  implements PacketListener {
  // event listener
  public LineSink listener = new LineSink() {
    @Override
    public final void feed(byte[] value, int length) {}

    @Override
    public final void onPacketParsed(Message packet) {}
  };

  /**
   * Starts as loopback and is replaced by the device address in connect; multicast datagrams are
   * forwarded only when the receiving local address equals it.
   */
  InetAddress localAddress = InetAddress.getLoopbackAddress();
  public String deviceName, deviceVersion;

  public final ConnectedTransport socket = SocketFactory.createTcpSocket(49280);
  private final UdpTransport multicast = new UdpTransport(50272, 50272);
  // line parsing
  private final LineParser lineParser = new LineParser(new ByteBuffer2(512), this);
  /**
   * Each keepalive is a lone newline, and the empty line that answers it is what dispatch uses to
   * update lastSendNanos.
   */
  private final TimedSender poller = new TimedSender(socket, this, 10000, 4000) {
    @Override
    public final byte[] buildPayload() {
      return new byte[] { '\n' }; // just return the term’s keepalive
    }
  };

  public TextClient() {
    multicast.setBufferSize(2000);
    multicast.setListener(new Listener() {
      @Override
      public final void onReceive(byte[] bytes, int len, InetAddress localAddress, int senderPort) {
        // if matches local address, consume the packet
        if (localAddress.equals(TextClient.this.localAddress)) {
          listener.feed(bytes, len);
        }
      }

      @Override
      public final void onClosed() {}
    });

    socket.setListener(this);
    state.transports = new Transport[] { socket, multicast };
  }

  // use specified interface
  public final void joinGroup(NetworkInterface ni) {
    multicast.setNetworkInterface(ni);

    // those are hard coded
    multicast.setLocalPort(50240);
    // Replaces the 50272 ports given to the multicast transport at construction.
    multicast.setPort(50240);

    try {
      multicast.connect(InetAddress.getByName("239.192.0.164"));
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
  }

  public final void connect(AddressInfo info) throws AbortedException, TransportException {
    localAddress = info.address;

    // pre-install listener that handles the devinfo responses
    lineParser.listener = new DevInfoHandler();

    state.setStatus(1);
    state.startTcp(info.address);

    multicast.startTransport();

    // The productname and version replies to the devinfo commands below are what DevInfoHandler
    // waits for before switching to normal dispatch.
    sendCommand("scpmode encoding utf8");
    sendCommand("scpmode keepalive 10000");
    sendCommand("scpmode valuetype raw");
    sendCommand("devinfo paramsetver");
    sendCommand("devinfo version");
    sendCommand("devinfo productname");

    state.awaitHandshake();
    poller.start();
  }

  @Override
  public final void execute() {
    poller.stop();
    state.abort();
  }

  public final void sendCommand(String message) {
    // Each command ends with a newline because the device side parses line by line, just as
    // LineParser ends a message only at a newline.
    byte[] bytes = (message+'\n').getBytes(StandardCharsets.UTF_8);
    socket.send(bytes);
  }

  public final InetAddress getRemoteAddress() {
    return socket.getAddress();
  }

  @Override
  public final void onReceive(byte[] bytes, int len, InetAddress localAddress, int senderPort) {
    lineParser.parseBytes(bytes, len);
  }

  private void dispatch(Message message) {
    if (message.args.isEmpty()) {
      // an empty line answers the keepalive
      poller.lastSendNanos = System.nanoTime();
    } else {
      // notify listener
      listener.onPacketParsed(message);
    }
  }

  @Override
  public final void onPacketParsed(Object value) {
    dispatch((Message) value);
  }

  final class DevInfoHandler implements PacketListener {
    private void handleDevInfo(Message message) {
      // Expects the form OK devinfo key value; for example, OK devinfo productname X sets
      // deviceName to X.
      if (!message.isOk()) return;

      // now get device info
      if (message.args.get(1).value.equals("devinfo")) {
        String key = message.args.get(2).value;
        String value = message.args.get(3).value;

        if (key.equals("productname")) deviceName = value;
        if (key.equals("version")) deviceVersion = value;

        // Once both are known, later lines go to dispatch and status 100 is set; the paramsetver
        // reply is read but stored nowhere.
        if (deviceName != null && deviceVersion != null) {
          lineParser.listener = TextClient.this;
          state.setStatus(100);
        }
      }
    }

    @Override
    public final void onPacketParsed(Object value) {
      handleDevInfo((Message) value);
    }
  }
}

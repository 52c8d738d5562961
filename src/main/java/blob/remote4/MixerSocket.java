package blob.remote4;

import blob.data.LongBuffer;
import blob.console2.ConsoleEndpoint;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.keepalive.KeepAliveHandler;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.packet5.KeepAlivePacket;
import blob.packet5.Packet;
import blob.packet5.PacketDecoder;
import blob.packet5.PacketHeader;
import blob.packet5.PlaceholderPacket;
import blob.packet5.ServerInfoPacket;
import blob.packet5.TextPacket;
import blob.ws.Frame;
import blob.rpc.HttpRequest;
import blob.socketerrors.WebSocketSendException;
import blob.status2.StateSnapshot;
import blob.throttle.AbstractConnection;
import blob.throttle.SslWebSocketClient;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public final class MixerSocket extends AbstractConnection<MixerSocket> implements PacketListener {
  public final JsonObject payload = new JsonObject();

  public KeepAliveHandler keepAlive;
  SslWebSocketClient transport;
  public String url;
  public ServerInfoPacket lastState;
  public MixerListener listener;
  private boolean closed;
  /**
   * Decodes binary frames into packets and passes them to onPacketParsed on this socket.
   */
  private final PacketDecoder frameParser = new PacketDecoder(new LongBuffer(1024));

  /**
   * The watchdog's payload and write are empty; handlePacket refreshes lastSendNanos on each
   * received packet.
   */
  private final TimedSender watchdog = new TimedSender(null, this, 4000, 2000) {
    @Override
    public final byte[] buildPayload() {
      return new byte[] {};
    }

    @Override
    public final void write() {}
  };

  public MixerSocket() {
    super();
    frameParser.listener = this;
    state.transports = new Transport[0];
    keepAlive = new KeepAliveHandler(this);
  }

  /*
    Public Interface
   */


  /** Returns {@code true} if connected. */
  public final boolean isConnected() {
    return transport != null && transport.connection.isOpen();
  }

  /**
   * Returns the address the socket is trying to connect.
   */
  public final AddressInfo.HostName getTarget() {
    return new AddressInfo.HostName(url);
  }

  public final void connect(final AddressInfo address0) throws AbortedException, TransportException {
    if (!(address0 instanceof AddressInfo.HostName)) {
      throw new TransportException("Target must be url");
    }
    AddressInfo.HostName address = (AddressInfo.HostName) address0;
    url = address.name;
    connectUrl(url);
  }

  /** Connects to a given url. */
  private void connectUrl(final String url) throws AbortedException, TransportException {
    // Reset so that a socket shut down earlier can be shut down again after reconnecting.
    closed = false;
    // WebSocket handshake status
    state.setStatus(0);

    try {
      URI uri = new URI(url);

      transport = new Listener(uri);
      transport.addHeader("user-agent", "ms");
      // Hosts under boxcast.com also get an Origin header.
      if (uri.getHost().contains("boxcast.com")) {
        transport.addHeader("Origin", "mixingstation:");
      }
      transport.connect();
    } catch (final URISyntaxException ex) {
      throw new TransportException(ex.getMessage());
    }
    // Blocks until handlePacket sees the first type 1 packet and sets status 100.
    state.awaitHandshake();
    watchdog.start();
  }

  /** Asks what is the current state of the mixer. */
  public final void requestState() {
    PlaceholderPacket request = new PlaceholderPacket(new PacketHeader());
    request.header.type = 4;
    send(request);
  }

  /** Asks the mixer to connect to a known mixer. */
  public final void connectToMixer(final int consoleId, final String ip) {
    HttpRequest req = new HttpRequest();
    req.path = "/app/mixers/connect";
    req.method = "POST";
    ConsoleEndpoint body = new ConsoleEndpoint();
    body.consoleId = consoleId;
    body.ip = ip;
    req.body = body;
    sendRequest(req);
  }

  /** Asks the mixer to disconnect from a known mixer. */
  public final void disconnectFromMixer() {
    HttpRequest req = new HttpRequest();
    req.path = "/app/mixers/disconnect";
    req.method = "POST";
    sendRequest(req);
  }

  /*
    Commands
   */


  /** Sends a binary packet to the remote. */
  public final void send(final Packet packet) {
    byte[] data = packet.serialize();
    sendBytes(data);
  }

  /** Internal I/O routine. */
  public final void sendBytes(final byte[] data) {
    SslWebSocketClient transport0 = transport;
    // The field is read once so that a concurrent shutdown setting it to null cannot cause a null
    // dereference here.
    if (transport0 == null) {return;}
    try {
      transport0.send(data);
    } catch(WebSocketSendException ex) {
      shutdown();
    }
  }

  /** Serializes a request and sends it as a text packet. */
  private void sendRequest(final HttpRequest request) {
    JsonParser p = new JsonParser();
    try {
      TextPacket pack = new TextPacket(new PacketHeader());
      pack.text = p.serialize(DevsonMapper.toDevsonObject(request, true));
      byte[] data = pack.serialize();
      sendBytes(data);
    } catch (final DevsonException ignored) {}
  }

  /*
    Socket Callbacks
   */


  /** Receives the WebSocket events of this connection. */
  final class Listener extends SslWebSocketClient {

    public Listener(final URI url) {
      super(url);
    }


    /** Called when the socket sends an open event. */

    @Override

    public final void onOpen() {
      sendHandshake();
    }


    /** Called when a binary frame is received. */

    @Override

    public final void onBinaryMessage(final ByteBuffer buff) {
      // The whole backing array is fed, which assumes the buffer is array-backed and spans exactly
      // the frame.
      byte[] array = buff.array();
      try {
        frameParser.feed(array, array.length);
      } catch(final Throwable ignored) {}
    }


    /** Called when a text frame is received. */

    @Override

    public final void onTextMessage(final String text) {
      Frame r = new Frame();
      try {
        JsonObject response = new JsonParser().parse(text);
        JsonObject payload = response.getObject("payload");
        // Some responses nest their content under "payload"; it is unwrapped before binding.
        if (payload != null) {
          response = payload;
        }
        Binder.bind(r, response, true);
        // State pushes become connection-change events, and every other path is passed on as a
        // plain response.
        if (listener == null) {
          return;
        }
        if(r.path.equals("/app/state")) {
          JsonObject body = response.getObject("body");
          StateSnapshot details = Binder.bind(new StateSnapshot(), body, false);
          listener.onConnectionChange(details.toStateDetails());
        } else {
          listener.onResponse(r);
        }
      } catch (final IOException | DevsonException ignored) {}
    }


    /** Called when the socket starts closing. */

    @Override

    public final void onClosing(boolean remote) {
      // Only closes that the remote starts go through onClosed; a local close already ran
      // shutdown.
      if(!remote) {
        return;
      }
      MixerSocket.this.onClosed();
    }


    /** Called when an error occurs, the error is passed as argument. */

    @Override

    public final void onError(final Exception ex) {
      if (ex instanceof ConnectException) {
        closeWithError(ex.getMessage());
      }
    }
  }

  /*
    Lifecycle
   */


  /** Closes the socket. */
  @Override
  public final void execute() {
    // The closed flag makes shutdown idempotent, since it can be reached from a send failure and
    // from reset.
    if (closed) {return;}
    closed = true;
    keepAlive.stop();
    watchdog.stop();
    if (transport != null) {
      transport.close();
      transport = null;
    }
  }

  /** Closes the socket: same as {@link #execute()}. */
  public final void shutdown() {
    execute();
  }


  /** Sends a series of requests to complete the handshake. */
  private void sendHandshake() {
    PlaceholderPacket dc = new PlaceholderPacket(new PacketHeader());
    dc.header.type = 13;
    send(dc);
    sendHello();
  }

  /*
    Responses
  */

  /** Handles a data frame received from the stream. */
  private void handlePacket(final Packet packet) {
    watchdog.lastSendNanos = System.nanoTime();

    // Type 5 is answered with type 6 at once and is never forwarded.
    if (packet.header.type == 5) {
      PlaceholderPacket response = new PlaceholderPacket(new PacketHeader());
      response.header.type = 6;
      send(response);
      return;
    }

    if (packet.header.type == 1) {
      lastState = (ServerInfoPacket) packet;
      // The first type 1 packet only releases the handshake wait; later ones go to the listener as
      // device info.
      if (state.status != 100) {
        state.setStatus(100);
        return;
      }
      if (listener != null) {
        listener.onDeviceFound(lastState);
        return;
      }
    }

    // Packets taken by the keep-alive handler end here
    if (keepAlive.handle(packet)) {
      return;
    }

    if (listener != null) {
      listener.onPacketParsed(packet);
    }
  }

  /*
    Handshake
   */


  /** Sends a keep-alive packet. */
  public final void sendHello() {
    KeepAlivePacket ka = new KeepAlivePacket(new PacketHeader());
    send(ka);
  }

  /*
    Frame Source
   */


  /** Raw datagrams are ignored. */
  @Override
  public final void onReceive(final byte[] content, final int size,
                              final InetAddress origin, final int port) {}


  /** Called when a frame has been parsed, and the result is an object. */

  @Override

  public final void onPacketParsed(final Object data) {
    handlePacket((Packet) data);
  }
}

/*
 * Discovery source that turns an address into a ready remote session. onPacket reuses or opens a
 * MixerSocket, becomes its listener, and blocks on a handshake monitor until onDeviceFound
 * releases it. It then builds a ConnectionInfo from the socket's last server info and reports it
 * through onServiceAdded. The socket's callbacks drive that wait: a CONNECTED state sends a hello,
 * and the server info that follows sets the monitor status to 100.
 */
package blob.remote4;

import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.netinfo.AddressInfo;
import blob.packet5.Packet;
import blob.packet5.ServerInfoPacket;
import blob.device10.ConnectionInfo;
import blob.ws.Frame;
import blob.throttle.HandshakeMonitor;
import blob.transport.AbortedException;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class MixerConnection extends BaseDiscovery implements MixerListener {
  private MixerSocket socket;
  private final HandshakeMonitor handshake;

  public MixerConnection(final MixerSocket socket, final JsonObject options) {
    super(options);
    // This monitor blocks onPacket until onDeviceFound sets its status to 100.
    handshake = new HandshakeMonitor(6000);
    this.socket = socket;
    handshake.transports = new Transport[0];
  }

  @Override
  public final void connect() {}

  @Override
  public final void onPacket(final AddressInfo address)
      throws AbortedException, TransportException {
    // Resetting to 0 stops a status left over from an earlier connection from releasing the wait
    // early.
    handshake.setStatus(0);

    // An open socket is reused; otherwise a new one connects, and an address that is not a host
    // name throws TransportException.
    if (!socket.isConnected()) {
      socket = new MixerSocket();
      socket.connect(address);
    }
    // Setting the listener before waiting lets onDeviceFound reach this object and end the wait.
    socket.listener = this;

    // Wait until the first CONNECTED state is received.
    if (socket.lastState.minor != TopState.CONNECTED.ordinal()) {
      // Blocks until onDeviceFound sets status 100.
      handshake.awaitHandshake();
    }

    // Extract details
    ServerInfoPacket pack = socket.lastState;
    final ConnectionInfo info = new ConnectionInfo(pack.checksum, "");
    info.name = pack.name;

    if (info.name.isEmpty()) {
      // With no name from the server, the first brand entry for info.type, seeded by pack.seed,
      // supplies one.
      info.name = BaseMixer.buildBrands().withSeed(pack.seed).forKey(info.type).toArray()[0].getName();
    }
    // The session wraps the same socket and takes over as its listener once its onCodec runs.
    info.connection = new MixerSession(socket);

    try {
      // If the local host lookup fails, localAddress stays unset and the info is still reported.
      info.localAddress = InetAddress.getLocalHost();
    } catch (final UnknownHostException ex) {
      ex.printStackTrace();
    }

    onServiceAdded(info);
  }

  @Override
  public final void open() {}

  @Override
  public final void close() {}

  @Override
  public final void reset() {
    socket.shutdown();
  }

  @Override
  public final int resolvePort(final String id) {
    // Returns 0 for every id.
    return 0;
  }

  @Override
  public final void onConnectionChange(final StateEvent event) {
    if (event.top == TopState.CONNECTED) {
      // A hello on CONNECTED prompts the server info that releases the handshake wait.
      socket.sendHello();
    }
  }

  @Override
  public final void onDeviceFound(final ServerInfoPacket pack) {
    handshake.setStatus(100);
  }

  @Override
  public final void onResponse(final Frame r) {}

  @Override
  public final void onPacketParsed(final Packet packet0) {
    Packet packet = packet0;
  }
}

/*
 * Discovery service that accepts remote client sessions on a Server2 connector and reports each
 * identified mixer as a service. connect starts the connector and the UDP transport on port 3333
 * unless the socket handler already runs, then points the meter client at this host's address. Any
 * error text goes to onHostAdded. A list message from a session yields model and version strings
 * and a ConnectionInfo holding a client from createClient. It is reported as added, or as removed
 * once a mixer is awaited. Sessions join the client list on reply and leave it on packet events.
 */
package blob.remote2;

import blob.devson.JsonObject;
import blob.device10.ConnectionInfo;
import blob.discovery.BaseDiscovery;
import blob.frame2.ListMessage;
import blob.frame2.ParameterMessage;
import blob.link.Server2;
import blob.link.Session;
import blob.link.SessionListener;
import blob.meter.MeterClient;
import blob.netinfo.AddressInfo;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public abstract class RemoteServer extends BaseDiscovery implements SessionListener {
    protected final Server2 connector;
    private final MeterClient discovery;
    private final List<Session> clients;
    private boolean waitingForMixer;
    /**
     * Shared with RemoteClient, which installs its own listener on it in onCodec.
     */
    final UdpTransport socket;

    public RemoteServer(final JsonObject params) {
        super(params);
        waitingForMixer = false;
        connector = new Server2();
        discovery = new MeterClient(connector);
        clients = new ArrayList<>();
        connector.interfaceName = super.networkInterface;
        (socket = new UdpTransport(3333, 3333)).setBufferSize(670);
        // Datagrams are ignored until a connected client installs its own listener
        socket.setListener(new Listener() {
            @Override
            public final void onReceive(final byte[] data, final int length, final InetAddress address, final int port) {
            }

            @Override
            public final void onClosed() {
            }
        });
    }

    @Override
    public abstract int resolvePort(final String p0);

    public final void setPort(final int port) {
        connector.setPort(port);
    }

    @Override
    public final void connect() {
        synchronized (this) {
            try {
                this.listenForClients();
            }
            catch (IOException | TransportException ex) {
                // A BindException gets an extra hint appended; after any listen error the meter
                // client is not connected.
                if (ex instanceof BindException) {
                    this.onHostAdded(ex.getMessage() + "\nMake sure to close any other ViSiRemote apps!");
                    return;
                }
                this.onHostAdded(ex.getMessage());
                return;
            }
            try {
                discovery.connect(this.getAddress());
            }
            catch (TransportException | SocketException ex) {
                onHostAdded(ex.getMessage());
            }
        }
    }

    @Override
    public final void onPacket(final AddressInfo address) throws TransportException {
        synchronized (this) {
            // Set before reconnecting so later replies go to onServiceRemoved instead of
            // onServiceAdded; no method here clears it again.
            waitingForMixer = true;
            discovery.setAddress(address.address);
            this.connect();
            this.onHostRemoved("Waiting for mixer to connect...");
        }
    }

    @Override
    public final void open() {
        synchronized (this) {
            discovery.disconnect();
            try {
                // An IOException from stopping the handler is ignored, so the listener is still
                // removed.
                connector.socketHandler.stop();
            }
            catch (IOException ex) {
            }
            connector.removeListener(this);
        }
    }

    @Override
    public final void close() {
        this.open();
    }

    @Override
    public final void reset() {
        synchronized (this) {
            // Unlike open, reset also closes every client session and stops the UDP socket.
            this.open();
            this.closeOthers(null);
            clients.clear();
            socket.stop();
        }
    }

    @Override
    public final void onPacket(final Session session) {
        clients.remove(session);
    }

    @Override
    public final void onReply(final Session session, final ListMessage listMessage) {
        clients.add(session);
        // Both start empty, so a list lacking id 0 or 4 passes the null check below; it fails only
        // when an entry's value itself is null.
        String s = "";
        String s2 = "";
        // Parameter 0 carries the model, parameter 4 the version
        for (final ParameterMessage.Parameter2 entry : listMessage.params) {
            final ParameterMessage.Parameter2 entry2;
            if ((entry2 = entry).id == 0) {
                s = (String) entry2.value;
            }
            else {
                if (entry2.id != 4) {
                    continue;
                }
                s2 = (String) entry2.value;
            }
        }
        if (s == null || s2 == null) {
            onHostAdded("Could not parse model or version: " + s + " " + s2);
            clients.remove(session);
            // The unparsable session is dropped from the list and execute is called on it.
            session.execute();
            return;
        }
        // The subclass maps the model string to a port.
        final int port2 = this.resolvePort(s);
        final ConnectionInfo connectionInfo = new ConnectionInfo(port2, s, s2, new AddressInfo(session.transport.getAddress()), this.createClient(session));
        if (waitingForMixer) {
            onServiceRemoved(connectionInfo);
        }
        else {
            this.onServiceAdded(connectionInfo);
        }
    }

    protected abstract RemoteClient createClient(final Session p0);

    /**
     * Calls execute on each listed session except the given one, then leaves the list holding only
     * that one, or empty for null.
     */
    final void closeOthers(final Session session) {
        for (final Session session2 : clients) {
            if (session2 != session) {
                session2.execute();
            }
        }
        clients.clear();
        if (session != null) {
            clients.add(session);
        }
    }

    /**
     * Returns early while the handler runs, so repeated connect calls do not register this
     * listener twice.
     */
    private void listenForClients() throws TransportException, IOException {
        if (connector.socketHandler.isRunning()) {
            return;
        }
        connector.addListener(this);
        connector.listen();
        socket.startTransport();
    }
}

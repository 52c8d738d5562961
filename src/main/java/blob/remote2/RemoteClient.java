/*
 * Connection to one remote client session that feeds incoming parameter frames into a
 * RemoteMixerBridge and tracks sync progress through a ClientController. The constructor gets the
 * controller from the subclass and registers as a listener on both the controller and the Server2
 * connector. When codec options arrive, it has the server close every other session, sets the
 * session fallback, and takes over the shared UDP socket so datagrams from its own address reach
 * handleData. Packet, heartbeat timeout and error events for its session unregister it from the
 * connector, and onDone drops the controller.
 */
package blob.remote2;

import blob.callbacks.Callback;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.frame2.ListMessage;
import blob.frame2.Message;
import blob.frame2.ParameterMessage;
import blob.link.Server2;
import blob.link.Session;
import blob.link.SessionListener;
import blob.netinfo.AddressInfo;
import blob.preset.Preset;
import blob.stream3.FrameListener;
import blob.throttle.AbstractConnection;
import blob.transport.Listener;
import blob.tree2.TaggedValue;

import java.net.InetAddress;

public abstract class RemoteClient extends BaseConnection implements blob.consolesync.SessionListener, FrameListener, SessionListener, Listener
{
    private final RemoteServer server;
    private final Server2 connector;
    private final TaggedValue pair = new TaggedValue();
    private final InetAddress address;
    private ClientController controller;

    public RemoteClient(RemoteServer server, Server2 connector, Session connection, RemoteMixerBridge channel)
    {
        super(connection);
        this.server = server;
        this.address = connection.transport.getAddress();
        this.session = channel;
        // createController is called from this constructor, so subclass field initializers have
        // not yet run when it executes.
        this.controller = createController();
        this.controller.addListener(this);
        this.connector = connector;
        this.connector.addListener(this);
    }

    public final Session getConnection()
    {
        return (Session) super.config;
    }

    protected abstract ClientController createController();

    @Override
    public void onCodec(Options options)
    {
        // open disconnects discovery, stops the connector socket handler and unregisters the
        // server before the other sessions are closed.
        server.open();
        server.closeOthers((Session) config);
        ((Session) config).fallback = this;
        // Uncompressed options make the controller sequential, so its startWork finishes right
        // after starting the sync thread.
        controller.setSequential(!options.compressed);
        // Replaces the server's ignoring listener, so onReceive below starts getting datagrams.
        server.socket.setListener(this);
        super.onCodec(options);
    }

    @Override
    public final ConsoleSession getChannel()
    {
        return controller;
    }

    @Override
    public final void shutdown()
    {
        server.reset();
        super.shutdown();
    }

    @Override
    public final void onFrame(Message message)
    {
        // Only parameter messages from source ports 256 and 259 are applied
        if (message.header.sourcePort == 256 || message.header.sourcePort == 259)
        {
            ParameterMessage parameter;
            // The frame's source address and each parameter id are combined through Preset.format
            // into the key the bridge applies.
            int sourceAddr = (int) (parameter = (ParameterMessage) message).header.sourceAddr;
            boolean effective = false;

            for (final ParameterMessage.Parameter2 p : parameter.params)
            {
                pair.name = Preset.format(sourceAddr, p.id);
                pair.value = p.value;
                if (((RemoteMixerBridge) session).applyValue(pair) != null)
                    effective = true;
            }

            // Progress counts once per frame, and only if some applyValue returned non-null; after
            // onDone the controller is null, so frames are still applied but no longer counted.
            if (controller != null && effective)
                controller.onProgress(message);
        }
    }

    @Override
    public final void send(final byte[] data)
    {
        ((Session) config).sendBytes(data);
    }

    @Override
    public final AddressInfo getAddress()
    {
        return new AddressInfo(((Session) config).transport.getAddress());
    }

    @Override
    public final void onPacket(Session connection)
    {
        handleLost(connection);
    }

    private void handleLost(Session connection)
    {
        // Events for other sessions are ignored; only the configured session is treated as lost.
        if (connection != config)
            return;
        connector.removeListener(this);
        onLog("Connection lost (closed)");
    }

    @Override
    public final void onReply(Session connection, ListMessage message)
    {
    }

    @Override
    public final void onProgress(int iterations)
    {
    }

    @Override
    public final void onDone()
    {
        controller.removeListener(this);
        controller = null;
    }

    @Override
    public final void onError(String error)
    {
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress address, int port)
    {
        // Datagrams from any host other than this client's address are dropped.
        if (this.address.equals(address))
            handleData(data);
    }

    protected abstract void handleData(byte[] data);

    @Override
    public final void onClosed()
    {
    }

    @Override
    public final void onHeartbeatTimeout(Callback callback)
    {
        handleLost((Session) callback);
    }

    @Override
    public final void onError(AbstractConnection connection, String reason)
    {
        handleLost((Session) (Object) connection);
    }
}

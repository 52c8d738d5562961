/*
 * Runs one session with a console over a ConsoleConnection. onCodec takes over the connection's
 * handler, stops its pinger, and queues the /xremote payload on a PacketSender. It also hands the
 * dispatcher's unmanaged models to a SyncTask. Decoded messages reach onPacket: meter blobs go to
 * the meter listener, and everything else goes to OscDispatcher.applyValue. When the SyncTask
 * reports done, the session registers itself if the setting is off, leaves sequential mode and
 * starts the HeartbeatManager. shutdown stops the sender, the heartbeat and the registration.
 */
package blob.oscconsole;

import blob.consolesync.SessionListener;
import blob.heartbeat.HeartbeatManager;
import blob.helpers.SessionHelper;
import blob.mixer32.ChannelListener;
import blob.tree2.TaggedValue;
import blob.meter4.MeterListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc2.SyncTask;
import blob.sender.PacketSender;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.timeout.TimeoutListener;

import java.util.Map;

public class ConsoleSession extends BaseConnection<OscDispatcher, ConsoleConnection> implements SessionListener, PacketListener, TimeoutListener, SyncTask.ItemSink {
    protected final PacketSender responseTimeout;
    private MeterListener meters;
    private final HeartbeatManager keepAlive;
    private final SyncTask connection;
    public ConsoleSession(ConsoleConnection console) {
        super(console);
        session = new OscDispatcher();
        responseTimeout = new PacketSender(console.transport, 3000);
        connection = new SyncTask(this);
        connection.addListener(this);
        keepAlive = new HeartbeatManager(connection);
    }
    @Override
    public final void onCodec(Options options) {
        // From here on every decoded packet from the connection arrives at onPacketParsed.
        config.handler = this;
        config.onDeviceFound(this);
        config.pinger.stop();
        meters = (MeterListener) renderer.createSceneModel();

        meters.setSender(responseTimeout);
        // Clearing first means only one /xremote payload is queued when onCodec runs more than
        // once.
        responseTimeout.clear();
        responseTimeout.enqueue(getXRemotePayload());
        responseTimeout.start();
        Map handlers = session.getUnmanagedHandlers();
        // Uncompressed options make the initial sync sequential. onDone later turns sequential
        // mode off regardless.
        connection.setSequential(!options.compressed);
        connection.items = (Model[]) handlers.values().toArray(new Model[0]);
        super.onCodec(options);
    }

    @Override
    public final ChannelListener createCodec() {
        return meters;
    }

    @Override
    public final blob.consolesync.ConsoleSession getChannel() {
        return connection;
    }
    @Override
    public final void shutdown() {
        super.shutdown();
        responseTimeout.stop();
        keepAlive.stop();
        SessionHelper.unregister(this);
    }
    @Override
    public final void send(final byte[] event) {
        config.send(event);
    }
    /**
     * Callers pass messages whose name is non-null, since ConsoleConnection drops unnamed ones
     * before the handler.
     */
    private void onPacket(TaggedValue response) {
        if (response.name.startsWith("/meters")) {
            // Meter messages never reach the dispatcher. They are dropped if the value is not a
            // byte array or onCodec has not yet created meters.
            if (response.value instanceof byte[] && meters != null) {
                meters.onPacket(response);
            }
            return;
        }

        Model<?> addressHandler = session.applyValue(response);
        if (addressHandler != null) {

            // A model matched by address is registered with the SyncTask. Unmatched messages,
            // which return null, add nothing.
            connection.addListener(addressHandler);
        }
    }


    @Override
    public final AddressInfo getAddress() {
        return config.createPacket();
    }

    /**
     * Any log event from the sync is handled as a timeout and reported as the console not
     * responding.
     */
    @Override
    public final void onLog(String event) {
        timeout();
    }

    @Override
    public void timeout() {
        onStatus("Console did not respond", true);
    }

    @Override
    public final void onDone() {
        if (!OscHub.settings.enabled) {
            SessionHelper.register(this);
        }
        // Removing this listener means later heartbeat restarts of the SyncTask no longer call
        // onDone here.
        connection.removeListener(this);
        connection.setSequential(false);
        keepAlive.start();
    }

    @Override
    public final void onProgress(int channel) {
    }

    @Override
    public final void onError(String event) {
    }

    @Override
    public final void requestValue(Model<?> address) {
        final byte[] event = address.getBytes();
        config.send(event);
    }

    protected byte[] getXRemotePayload() {
        // Uses the platform default charset; subclasses may override it to send a different
        // payload.
        return "/xremote".getBytes();
    }

    @Override
    public void onPacketParsed(Object message) {
        onPacket((TaggedValue) message);
    }
}

/*
 * Wraps a console connection, forwarding decoded protocol messages to an OSC bridge and raw frames
 * to a packet sink. The sink starts as one that discards data and is replaced by the renderer's
 * scene model once onCodec runs. A SyncTask built on the same connection and bridge acts as the
 * console session and receives acknowledgement messages.
 */
package blob.wingremote;

import blob.callbacks.Callback;
import blob.client2.Connection;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.framing3.FrameListener;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.paths.EventRouter;
import blob.protocol.Property;
import blob.throttle.AbstractConnection;
import blob.wingmeter.NoOpRouteController;
import blob.wingmeter.PacketSink;

public final class SyncChannel extends BaseConnection<EventRouter, Connection> implements FrameListener {
    private SyncTask op;
    private PacketSink sink;

    public SyncChannel(Connection wire) {
        super(wire);
        sink = new NoOpRouteController();
        session = new OscBridge();
        op = new SyncTask(wire, (OscBridge) session);
        wire.listener = this;
        wire.addFrameListener(this);
    }

    @Override
    public final ChannelListener createCodec() {
        return sink;
    }

    @Override
    public final void onCodec(Options proto) {
        super.onCodec(proto);
        // Replaces the discarding sink; createCodec returns whichever sink is current, so callers
        // before this point get the discarding one.
        sink = (PacketSink) renderer.createSceneModel();
    }

    @Override
    public final ConsoleSession getChannel() {
        return op;
    }

    @Override
    public final void send(byte[] key) {
        config.send(key);
    }

    @Override
    public final AddressInfo getAddress() {
        return new AddressInfo(config.getAddress());
    }

    @Override
    public final void onMessage(Property key) {
        // Messages with data byte -34 are dropped entirely, while -33 goes to the sync task and
        // then still reaches the bridge.
        if (key.dataByte == -34) {
            return;
        }

        if (key.dataByte == -33) {
            op.onAck(key);
        }

        ((OscBridge) session).receiveMessage(key);
    }

    @Override
    public final void onRaw(byte[] data) {
        // A decoding overrun is printed and the rest of that frame is dropped instead of
        // propagating into the connection.
        try {
            sink.write(data);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onHeartbeatTimeout(Connection conn) {
        onStatus("Connection timed out", true);
    }

    @Override
    public final void onTimeout(AbstractConnection conn) {
        onStatus("Connection timed out", true);
    }
}

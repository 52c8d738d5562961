package blob.connection;

import blob.callbacks.Callback;
import blob.connstate.ConnectionController;
import blob.consolesync.ConsoleSession;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.paths.EventRouter;
import blob.throttle.AbstractConnection;

/**
 * Base connection abstraction that routes state changes to a listener and
 * exposes send and session helpers.
 */
public abstract class BaseConnection<T extends EventRouter, C extends Callback> implements ConnectionListener, MessageSink {
    protected T session;
    protected final C config;
    protected MixerBase<?> renderer;
    private ConnectionListener listener;

    public BaseConnection(C config) {
        this.config = config;
    }

    /** Creates the channel listener for this connection. */
    public abstract ChannelListener createCodec();

    /** Sends the payload. */
    public abstract void send(byte[] addr);

    public abstract AddressInfo getAddress();

    /** Called when the options for the connection are known. */
    public void onCodec(Options options) {
        // Throws NullPointerException if a subclass has not assigned session before options
        // arrive.
        session.onStart();
    }

    /** Cleans up resources and stops the session. */
    public void shutdown() {
        ConsoleSession channel = getChannel();
        // A null channel is tolerated, but session.onStop and config.execute still run.
        if (channel != null) channel.stopSession();
        session.onStop();
        config.execute();
    }

    /**
     * The listener the player pages refresh on entry: the connection's channel listener
     * ({@link #createCodec()}).
     */
    public ChannelListener getPlayer() {
        return createCodec();
    }

    /** Returns the active channel if available. */
    public abstract ConsoleSession getChannel();

    /** Sets the UI callback for connection events. */
    public final void onMessage(ConnectionController listener) {
        // Listener access is synchronized so these callbacks never see a half-set listener and
        // never run alongside a swap.
        synchronized (this){
            this.listener = listener;
        }
    }

    @Override
    public void onLog(String message) {
        synchronized (this){
            if (listener != null) listener.onLog(message);
        }
    }

    @Override
    public final void onStatus(String message, boolean disconnected) {
        synchronized (this){
            // With no listener set, status messages are dropped silently.
            if (listener != null) listener.onStatus(message, disconnected);
        }
    }

    /** Attaches the renderer for visualization. */
    public void setRenderer(MixerBase<?> renderer) {
        this.renderer = renderer;
    }

    public final T getSession() {
        return session;
    }

    public final C getConfig(){
        return config;
    }

    public boolean isSingleConnection() {return false;}

    /** Returns optional connection options as a JSON object. */
    public JsonObject createOptions(){
        return new JsonObject();
    }

    /** True for the offline connection, when no console is attached. */
    public boolean isOffline(){
        return false;
    }

    /** Called when the connection heartbeat times out. */
    public void onHeartbeatTimeout(C config){
        onStatus("Heartbeat timed out", false);
    }

    /** Called when the connection is lost. */
    public void onConnectionLost(C config){
        onLog("Connection lost");
    }

    @Override
    public void onError(AbstractConnection connection, String error) {
        // Unchecked cast: the connection must really be a C, or a ClassCastException surfaces
        // where C is used.
        onConnectionLost((C)connection);
    }

    @Override
    public void onTimeout(AbstractConnection connection) {
        // Same unchecked cast as in onError.
        onHeartbeatTimeout((C)connection);
    }
}

package blob.sessions;

import blob.api2.WebServer;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.params5.FormattedValue;
import blob.subscription.DataSubscriptionHandler;
import blob.sync2.ConnectionListener;
import blob.ws.WsClient;

import org.eclipse.jetty.websocket.api.WriteCallback;

/**
 * State the web server keeps for one websocket client: the client socket, the server that
 * accepted it, and the client's data and metering subscriptions, whose updates are sent back over
 * the socket. The subscriptions are bound to the console while one is bound to the server.
 */
public final class WsSession implements ConnectionListener {
    public final WsClient client;
    public final WebServer server;
    /** Data subscriptions by path; its meterHandler holds the metering subscriptions. */
    public final DataSubscriptionHandler handle;
    /** What the session's binary data reads: the app service, and the console's channel hub. */
    public final DataBinding dataBinding = new DataBinding();

    public WsSession(WsClient client, WebServer server) {
        this.client = client;
        this.server = server;
        this.handle = new DataSubscriptionHandler(this);
    }

    /**
     * Releases the console: the subscriptions let go of its bindings and metering stops. The
     * subscribed paths stay, so they bind again when the next console is attached.
     */
    public final void unbindConsole() {
        handle.detach();
        dataBinding.attachHub(null);
    }

    /**
     * Called once the client has gone; drops everything the session still holds on the console.
     */
    public final void close() {
        handle.detach();
        dataBinding.attachHub(null);
        dataBinding.attachService(null);
    }

    /**
     * The sources of a session's binary data: the app service (always there once the client is
     * connected) and the channel hub of the bound console (none while no console is bound).
     */
    public static final class DataBinding {
        private volatile blob.mixservice.MixService service;
        private volatile blob.remotemix.ChannelBuilder hub;

        public void attachService(blob.mixservice.MixService service) {
            this.service = service;
        }

        public void attachHub(blob.remotemix.ChannelBuilder hub) {
            this.hub = hub;
        }

        public blob.mixservice.MixService getService() {
            return service;
        }

        /** The channel groups of the bound console, or none while no console is bound. */
        public java.util.List<blob.remotemix.ChannelBuilder.Channel> getChannels() {
            blob.remotemix.ChannelBuilder h = hub;
            return h == null ? java.util.Collections.emptyList() : h.channels;
        }
    }

    /**
     * A data update goes out in the metering frames' shape: the event path, and a body with the
     * value and its format (both null once the value no longer exists).
     */
    @Override
    public final void notifyStatus(String nodePath, String field, Object value) {
        JsonObject frame = new JsonObject();
        frame.putString("path", nodePath);
        frame.putObject("body", DevsonMapper.toDevsonObject(new FormattedValue(value, field), true));
        client.sendJson(frame, WriteCallback.NOOP);
    }

    /**
     * Metering frames come complete (path and body) from the meter handler and are sent as they
     * are.
     */
    @Override
    public final void notifyData(JsonObject data) {
        client.sendJson(data, WriteCallback.NOOP);
    }
}

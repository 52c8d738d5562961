/*
 * Runs an embedded Jetty server in which this object is the servlet for every HTTP path, handing
 * each request to the Router. It also accepts WebSocket connections on every path and makes a
 * WsClient for each one, all sharing one JsonParser. Open sessions live in a copy-on-write list
 * that the Router reads through getRoutes. removeSession drops a session and tells the optional
 * ClientHandler about it. start records the port suffix that originOf appends.
 */
package blob.server2;

import blob.routing26.Router;
import blob.routing26.RouteProvider;
import blob.ws.ClientHandler;
import blob.ws.Frame;
import blob.ws.WsClient;
import blob.devson.JsonParser;
import blob.http.Request;
import jakarta.servlet.Servlet;
import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.config.JettyWebSocketServletContainerInitializer;

public final class WebServer implements RouteProvider, Servlet {

    /**
     * Receives this server as its RouteProvider, which is how it reaches the session list.
     */
    public final Router dispatcher = new Router(this);
    public ClientHandler listener;
    /**
     * Copy-on-write, so Jetty threads can add or remove sessions while others iterate.
     */
    private final List<WsClient> sessions = new CopyOnWriteArrayList<>();
    private Server jettyServer;
    private String urlPrefix;

    final JsonParser buffers = new JsonParser();

    public final void start(InetSocketAddress address) throws IOException {
        // Port 8080 gives ":8080/".
        urlPrefix = ":" + address.getPort() + "/";
        // Kept local, and stored in the field only after a successful start, so a failed start
        // leaves stop as a no-op.
        Server jettyServer = new Server(address);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(this), "/*");
        JettyWebSocketServletContainerInitializer.configure(handler, (context, container) -> {
            // Lifts Jetty's message size limits for both text and binary frames to the int
            // maximum.
            container.setMaxTextMessageSize(Integer.MAX_VALUE);
            container.setMaxBinaryMessageSize(Integer.MAX_VALUE);
            container.addMapping("/*", (req, resp) -> {
                // The session is listed before the listener is told, so the listener already sees
                // it in getRoutes.
                WsClient session = new WsClient(this, buffers);
                sessions.add(session);
                if (listener != null) listener.onConnected(session);
                return session;
            });
        });
        ContextHandlerCollection handlers = new ContextHandlerCollection();
        handlers.addHandler(handler);
        jettyServer.setHandler(handlers);
        try {
            jettyServer.start();
            this.jettyServer = jettyServer;
        } catch (Exception e) {
            // Wraps Jetty's checked Exception so callers deal only with IOException.
            throw new IOException(e);
        }
    }

    public final void stop() {
        if (jettyServer != null) {
            try {
                // Errors while stopping are ignored, and clearing the field makes a second stop do
                // nothing.
                jettyServer.stop();
            } catch (Exception e) {
            }
            this.jettyServer = null;
        }
    }


    public final String originOf(Request req) {
        String urlText = req.getUrl();
        if (urlText != null) {
            try {
                URL url = new URL(urlText);
                String host = url.getHost();
                String protocol = url.getProtocol();
                return protocol + "://" + host + this.urlPrefix;
            } catch (MalformedURLException e) {
            }
        }
        return "";
    }

    @Override
    public final List<WsClient> getRoutes() {
        return sessions;
    }

    public final void removeSession(WsClient session) {
        sessions.remove(session);
        if (listener != null) listener.onDisconnected(session);
    }

    public final void dispatch(WsClient client, Frame msg) {
        dispatcher.dispatch(client, msg);
    }

    @Override
    public final void init(ServletConfig config) {
        // Not implemented
    }

    @Override
    public final ServletConfig getServletConfig() {
        // Not implemented
        return null;
    }

    @Override
    public final void service(ServletRequest req, ServletResponse res) {
        // Assumes the container always passes HTTP request and response objects.
        dispatcher.serve((HttpServletRequest) req, (HttpServletResponse) res);
    }

    @Override
    public final String getServletInfo() {
        // Not implemented
        return null;
    }

    @Override
    public final void destroy() {
        // Not implemented
    }
}

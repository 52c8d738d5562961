/*
 * Receives custom-scheme URLs and passes them to the controller, through the native scheme handler
 * on macOS and a loopback UDP socket elsewhere. On other systems the first instance binds the port
 * in register. A later instance fails to bind, leaves socketListener null, and
 * sendToRunningInstance then sends its URL to the first instance as a UTF-8 datagram. URLs that
 * arrive before setController are kept in pendingUrl and replayed once a controller is set. Only
 * URIs with the expected scheme are forwarded.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.netinfo.PacketListener;
import blob.util.OsUtils;
import org.dranevik.macos.MacosNativeLoader;
import org.dranevik.macos.UrlEventListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.dranevik.macos.MacosUtils;

public final class UrlSchemeHandler implements PacketListener, UrlEventListener {

    private UrlListener controller;
    private UdpListener socketListener;
    /**
     * Holds at most one URL; a newer one overwrites the older.
     */
    private String pendingUrl;

    public interface UrlListener {
        void handleUri(URI url);
    }

    public final void setController(DesktopController controller) {
        this.controller = controller;
        // The controller is already set here, so dispatchUri forwards the stored URL instead of
        // storing it again. A URL that fails to parse is printed and dropped, and pendingUrl is
        // cleared either way.
        if (pendingUrl != null) {
            handleUrlString(pendingUrl);
            pendingUrl = null;
        }
    }

    public final void register() {
        if (OsUtils.isMac()) {
            try {
                MacosNativeLoader.loader.load();
                MacosUtils.RegisterSchemeHandler(this);
            } catch (IOException e) {
                // On macOS, a failure to load the native library is rethrown unchecked.
                throw new RuntimeException(e);
            }
        } else {
            try {
                socketListener = new UdpListener(this);
                socketListener.startListening();
            } catch (SocketException e) {
                // A bind failure, such as the port already being held by another instance, leaves
                // socketListener null. sendToRunningInstance reads that as another instance
                // running.
                socketListener = null;
            }
        }
    }

    public final void unregister() {
        if (socketListener != null) {
            socketListener.stopListening();
        }
    }

    /**
     * Returns true when the URL was sent to another instance. Otherwise it keeps the URL as
     * pending for this instance and returns false; a send failure is rethrown unchecked.
     */
    public final boolean sendToRunningInstance(String url) {
        // Must run after register: before it, socketListener is null on every system, and the URL
        // would be sent away.
        if (socketListener == null && !OsUtils.isMac()) {
            try {
                UdpListener.sendMessage(url);
                return true;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            pendingUrl = url;
            return false;
        }
    }

    private void handleUrlString(String rawUrl) {
        try {
            URI uri = new URI(rawUrl);
            dispatchUri(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void dispatchUri(URI url) {
        // null is ignored; onUrlEvent passes null when the native raw URL is null.
        if (url == null) return;
        if (!"mixingstation".equals(url.getScheme())) return;
        if (controller != null) {
            controller.handleUri(url);
        } else {
            // With no controller yet, the URL is kept as a string for setController to replay.
            pendingUrl = url.toString();
        }
    }

    @Override
    public final void onUrlEvent(String rawUrl) {
        if (rawUrl == null) {
            dispatchUri(null);
        } else {
            try {
                URI uri = new URI(rawUrl);
                dispatchUri(uri);
            } catch (URISyntaxException e) {
                // Unlike handleUrlString, a malformed URL from the native event is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final void onPacketParsed(Object packet) {
        // UdpListener delivers each datagram already decoded as a UTF-8 string.
        handleUrlString((String) packet);
    }


    /**
     * Runs a thread that receives datagrams on a fixed loopback port and passes each decoded
     * payload to the handler on that thread.
     */
    static final class UdpListener implements Runnable {
        private boolean running;
        private Thread thread;
        private DatagramSocket socket;
        private DatagramPacket packet;
        private final PacketListener<String> handler;

        UdpListener(UrlSchemeHandler handler) {
            this.handler = handler;
        }

        public static void sendMessage(String text) throws IOException {
            DatagramSocket socket = new DatagramSocket();
            // Sender and receiver both use UTF-8, so the text round-trips unchanged.
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            DatagramPacket packet = new DatagramPacket(data,
                    data.length,
                    InetAddress.getLoopbackAddress(),
                    38872);
            try {
                socket.send(packet);
            } finally {
                socket.close();
            }
        }

        public final void startListening() throws SocketException {
            socket = new DatagramSocket(null);
            // Address reuse is off, so a second bind to the same port fails instead of sharing it.
            socket.setReuseAddress(false);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 38872));
            // The 200-byte buffer caps each message; a longer datagram is cut to its first 200
            // bytes.
            byte[] buffer = new byte[200];
            packet = new DatagramPacket(buffer, buffer.length);
            // Start listening for incoming messages
            running = true;
            // running is set before the thread starts, so run does not see false and exit at once.
            thread = new Thread(this);
            thread.start();
        }

        // Stop listening for UDP messages
        public final void stopListening() {
            // Closing the socket makes a blocked receive throw. With running already false, the
            // loop then ends.
            running = false;
            if (socket != null) {
                socket.close();
            }
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public final void run() {
            while (running) {
                try {
                    // Wait for a packet
                    socket.receive(packet);

                    // Process the received packet
                    String receivedMessage = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    // The handler runs on this listener thread, not on the caller of
                    // startListening.
                    handler.onPacketParsed(receivedMessage);
                } catch (IOException ignored) {
                    // This exception is thrown when the socket is closed, so we can safely ignore it
                }
            }
        }
    }
}

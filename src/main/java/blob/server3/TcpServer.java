/*
 * Accepts TCP connections on a background thread and passes each socket, unclosed, to the handler
 * on that same thread, so a slow handler delays later accepts.
 */
package blob.server3;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts TCP connection on a port and give this connection to a handler to do the stuff.
 */
public final class TcpServer {

    public int port;
    private AcceptThread thread;

    public final void stop() throws IOException {
        if (thread != null) {
            // The interrupt comes before close so that when accept fails on the closed socket the
            // loop sees the flag and ends; join then waits for the thread to finish.
            thread.interrupt();
            thread.serverSocket.close();
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
    }

    /**
     * Binding happens in the AcceptThread constructor, so failures throw here; port 0 picks a free
     * port, and the bound port is copied into port.
     */
    public final void start(int port, ConnectionHandler handler) throws IOException {
        thread = new AcceptThread(port, handler);
        this.port = thread.port;
        thread.start();
    }

    public final boolean isRunning() {
        return thread != null;
    }

    static final class AcceptThread extends Thread {
        final int port;
        private final ServerSocket serverSocket;
        private final ConnectionHandler handler;

        AcceptThread(int port, ConnectionHandler handler) throws IOException {
            this.handler = handler;
            serverSocket = new ServerSocket(port);
            this.port = serverSocket.getLocalPort();
        }

        @Override
        public final void run() {
            while (!isInterrupted()) {
                // Accept errors are ignored, and the loop retries until interrupted.
                try {
                    Socket socket = serverSocket.accept();
                    handler.handleConnection(socket);
                } catch (IOException ignored) {
                }
            }
        }
    }

}

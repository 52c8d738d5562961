package blob.server3;

import java.net.Socket;

/**
 * Handler for accepted socket connections, managed by the {@link TcpServer}.
 */
public interface ConnectionHandler {

    /**
     * Called when a client connects to the server.
     *
     * @param socket The client's socket.
     */
    void handleConnection(Socket socket);

}

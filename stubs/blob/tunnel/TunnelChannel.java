package blob.tunnel;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for a channel of the agent tunnel (part of the BoxCast remote-access relay, an outside
 * service): one local socket opened through {@link TunnelHost#openChannel} for a port on the far
 * side. Holds the local port it was given and the remote port it is mapped to.
 */
public class TunnelChannel {
	/** The local socket of the channel. */
	public final Socket socket;
	/** The port the channel answers on locally. */
	public final int localPort;
	/** The port on the far side that the channel is mapped to. */
	public int remotePort;

	public TunnelChannel(Socket socket, int remotePort) {
		this.socket = socket;
		this.localPort = socket.getLocalPort();
		this.remotePort = remotePort;
	}

	/** Closes the local socket of the channel. */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already gone
		}
	}
}

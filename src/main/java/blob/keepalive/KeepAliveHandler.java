package blob.keepalive;

import blob.packet5.Packet;
import blob.remote4.MixerSocket;
import blob.transport.TransportException;
import blob.tunnel.TunnelChannel;
import blob.tunnel.TunnelHost;
import blob.tunnel.TunnelListener;
import blob.tunnel.TunnelPeer;
import blob.tunnel.TunnelRoute;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the agent tunnel carried over the remote-mix socket (the BoxCast remote-access
 * relay, an outside service whose tunnel packets are not known here). It takes none of the
 * socket's packets, so every packet goes on to the socket's listener; it opens no listener and no
 * channel (both refused) and so has no routes.
 */
public final class KeepAliveHandler implements TunnelHost {
	/** The socket the tunnel would run over. */
	private final MixerSocket socket;

	public KeepAliveHandler(MixerSocket socket) {
		this.socket = socket;
	}

	/**
	 * Would take the tunnel's packets off the socket; none are known here, so it takes none.
	 *
	 * @return false: the packet is not the tunnel's
	 */
	public boolean handle(Packet packet) {
		return false;
	}

	/** Stops the tunnel; nothing was opened, so there is nothing to close. */
	public void stop() {
	}

	/** Refused: the tunnel is not available. */
	@Override
	public void listen(Function<TunnelPeer, TunnelListener> factory, InetAddress address) throws IOException {
		throw new IOException("The agent tunnel is not available");
	}

	/** Refused: the tunnel is not available. */
	@Override
	public TunnelChannel openChannel(Function<TunnelPeer, TunnelListener> factory, InetAddress address,
			String protocol, int port) throws TransportException {
		throw new TransportException("The agent tunnel is not available");
	}

	/** No routes: the tunnel opens none. */
	@Override
	public List<TunnelRoute> getRoutes() {
		return Collections.emptyList();
	}
}

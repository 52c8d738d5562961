package blob.tunnel;

import blob.transport.TransportException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the host side of the agent tunnel (part of the BoxCast remote-access relay, an
 * outside service): listens for local peers, opens channels to ports on the far side and lists
 * its routes. Each peer is handed to the {@link TunnelListener} the given factory makes for it.
 */
public interface TunnelHost {
	/** Listens on the address; every peer that arrives gets the listener the factory makes. */
	void listen(Function<TunnelPeer, TunnelListener> factory, InetAddress address) throws IOException;

	/** Opens a channel to the port on the far side, its peer handled by the factory's listener. */
	TunnelChannel openChannel(Function<TunnelPeer, TunnelListener> factory, InetAddress address,
			String protocol, int port) throws TransportException;

	/** The routes the tunnel has now. */
	List<TunnelRoute> getRoutes();
}

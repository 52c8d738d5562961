package blob.tunnel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a route of the agent tunnel (part of the BoxCast remote-access relay, an outside
 * service): the entries, one per forwarded port, that the tunnel information panel lists.
 */
public class TunnelRoute {
	/** The forwarded ports of the route. */
	public final List<TunnelEntry> entries = new ArrayList<>();

	/** The protocol and local port of a forwarded port. */
	public static class Binding {
		/** "tcp" or "udp". */
		public String protocol;
		public int port;
	}

	/** One forwarded port: its local binding and the far side it leads to. */
	public static class TunnelEntry {
		public int id;
		public final Binding binding = new Binding();
		/** The local host the port is bound on, null for any. */
		public String localHost;
		/** The port the far side listens on, 0 or less for none. */
		public int listenPort;
		public String remoteHost;
		public int remotePort;
	}
}

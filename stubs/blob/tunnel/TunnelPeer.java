package blob.tunnel;

/**
 * Stand-in for one peer of the agent tunnel (part of the BoxCast remote-access relay, an outside
 * service): a connection the {@link TunnelHost} accepted or opened, to which its
 * {@link TunnelListener} writes the bytes going either way.
 */
public interface TunnelPeer {
	/** Writes the first {@code len} bytes of {@code buffer} towards the agent. */
	void sendUpstream(byte[] buffer, int len);

	/** Writes the first {@code len} bytes of {@code buffer} towards the local client. */
	void sendDownstream(byte[] buffer, int len);

	/** The protocol of the peer's connection, as the routes name it ("tcp", "udp"). */
	String getProtocol();

	/** Closes the peer's connection. */
	void close();
}

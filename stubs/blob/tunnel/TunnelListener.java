package blob.tunnel;

import blob.data.ByteRef;

/**
 * Stand-in for the handler side of the agent tunnel (part of the BoxCast remote-access relay, an
 * outside service): what a {@link TunnelHost} feeds for one {@link TunnelPeer}. The host hands it
 * the bytes that arrive for the peer and closes it when the peer goes.
 */
public interface TunnelListener {
	/** Bytes that arrived from the peer: the first {@code packet.offset} bytes of its array. */
	void onPacket(ByteRef packet);

	/** The first {@code len} bytes of {@code buffer}, coming from the other end for the peer. */
	void sendBytes(byte[] buffer, int len);

	/** The peer has gone; the handler releases what it opened for it. */
	void close();
}

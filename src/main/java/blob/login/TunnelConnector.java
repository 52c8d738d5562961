/*
 * Bridges tunnel peers accepted by a TunnelHost to channels opened on the same host: connect
 * resolves the address and has the host listen, building one TunnelSession per peer. Each session
 * reframes traffic in both directions with a FrameParser and rewrites the port in four-byte
 * control messages so each side sees the channel's mapped port. Channels opened this way relay raw
 * bytes through ForwardingListener.
 */
package blob.login;

import blob.bridge.Connectable;
import blob.framing.FrameListener;
import blob.framing.FrameParser;
import blob.message2.Message;
import blob.message2.RawMessage;
import blob.transport.TransportException;
import blob.tunnel.TunnelChannel;
import blob.tunnel.TunnelHost;
import blob.tunnel.TunnelListener;
import blob.tunnel.TunnelPeer;
import blob.data.ByteBuffer2;
import blob.data.ByteRef;

import java.io.IOException;
import java.net.InetAddress;

public final class TunnelConnector
		implements
		Connectable
{
	final class TunnelSession
			implements
			TunnelListener
	{
		private final TunnelPeer listener;
		/**
		 * upBuffer parses data from onPacket and sends it upstream; downBuffer parses data from
		 * sendBytes and sends it downstream.
		 */
		private final FrameParser upBuffer =
				new FrameParser();
		private final FrameParser downBuffer =
				new FrameParser();

		private final InetAddress address;

		TunnelChannel mixerSession;

		TunnelSession(TunnelPeer listener, InetAddress address)
		{
			this.listener = listener;
			this.address = address;

			upBuffer.listener = new FrameListener()
			{

				@Override
				public void onPacket(Message msg)
				{
					byte[] buffer = msg.serialize().getData();
					listener.sendUpstream(buffer, buffer.length);
				}

				@Override
				public void onMessage(RawMessage rm)
				{
					// replace the announced port with the local one of the channel
					if (rm.data.length == 4 && rm.data[0] == 2
							&& rm.data[1] == 3)
					{
						// Example: data {2, 3, 0x13, 0x88} records remote port 5000 and rewrites
						// the last two bytes with the channel socket's local port.
						int port = ByteBuffer2.BigEndian
								.readUInt16(rm.data, 2);
						mixerSession.remotePort = port;
						ByteBuffer2.BigEndian.writeInt16(rm.data, 2,
								mixerSession.socket.getLocalPort());
					}
					byte[] buffer = rm.toBuffer().getData();
					listener.sendUpstream(buffer, buffer.length);
				}
			};
			downBuffer.listener = new FrameListener()
			{
				@Override
				public void onPacket(Message msg)
				{
					byte[] buffer = msg.serialize().getData();
					listener.sendDownstream(buffer, buffer.length);
				}

				@Override
				public void onMessage(RawMessage rm)
				{
					// Messages of any other length pass through unchanged.
					if (rm.data.length == 4)
					{
						// open a channel for the requested port and announce the mapped one
						if (rm.data[0] == 1 && rm.data[1] == 3)
						{
							int port = ByteBuffer2.BigEndian
									.readUInt16(rm.data, 2);

							try
							{
								// The opened channel is the one every later 4,3 message and
								// close() refers to; a second 1,3 message closes the earlier one
								// and replaces it.
								if (mixerSession != null)
								{
									mixerSession.close();
								}
								mixerSession = mixer.openChannel((peer) ->
								{
									return new ForwardingListener(
											peer);
								}, address,
										listener.getProtocol(), port);
							} catch (TransportException ex)
							{
								// If the channel cannot be opened, the peer is closed and the
								// message is not forwarded.
								listener.close();
								return;
							}
							// The requested port is replaced by the channel's local port before
							// the message goes downstream.
							ByteBuffer2.BigEndian.writeInt16(rm.data, 2,
									mixerSession.localPort);
						}

						if (rm.data[0] == 4 && rm.data[1] == 3)
						{
							// Needs a channel from an earlier 1,3 message, whose local port
							// replaces the one carried.
							ByteBuffer2.BigEndian.writeInt16(rm.data, 2,
									mixerSession.localPort);
						}
					}
					byte[] buffer = rm.toBuffer().getData();
					listener.sendDownstream(buffer, buffer.length);
				}
			};
		}

		@Override
		public void onPacket(ByteRef packet)
		{
			upBuffer.onData(packet.bytes, packet.offset);
		}

		@Override
		public void sendBytes(byte[] buffer, int len)
		{
			downBuffer.onData(buffer, len);
		}

		@Override
		public void close()
		{
			// Closing the session only closes its current channel.
			if (mixerSession != null)
			{
				mixerSession.close();
			}
		}
	}

	final class ForwardingListener
			implements
			TunnelListener
	{
		final TunnelPeer listener;

		public ForwardingListener(TunnelPeer listener)
		{
			this.listener = listener;
		}

		@Override
		public void onPacket(ByteRef packet)
		{
			// Channel bytes are relayed without any framing or rewriting.
			listener.sendUpstream(packet.bytes, packet.offset);
		}

		@Override
		public void sendBytes(byte[] buffer, int len)
		{
			listener.sendDownstream(buffer, len);
		}

		@Override
		public void close()
		{
		}
	}

	final TunnelHost mixer;

	private final String address;

	public TunnelConnector(TunnelHost mixer, String address)
	{
		this.mixer = mixer;
		this.address = address;
	}

	@Override
	public void connect() throws IOException
	{
		// Resolved once per connect; an unknown host throws before the host starts listening.
		InetAddress address = InetAddress.getByName(this.address);
		mixer.listen((l) ->
		{
			return new TunnelSession(l, address);
		}, address);
	}
}

/*
 * Relays data between an outbound packet sink and a set of UDP or TCP connections, each keyed by
 * an int id. handleMessage dispatches on the packet header type. Type 12 sends a compressed
 * payload out on the matching connection. Type 11 opens a new UDP (mode 1) or TCP (mode 0)
 * connection. Type 10 with kind 2 closes a connection. Connections wrap the bytes they receive in
 * CompressedDataPacket objects tagged with their id and push them back through send. Results go
 * out as ValuePacket status reports: kind 1 with the local port on success, kind 2 with value 0 on
 * failure or close. The connection list is shared with transport callbacks, so every access locks
 * on it.
 */
package blob.conserver;

import blob.data.ByteRef;
import blob.log.LogDispatcher;
import blob.packet5.CompressedDataPacket;
import blob.packet5.Packet;
import blob.packet5.PacketHeader;
import blob.packet5.TokenPacket;
import blob.packet5.ValuePacket;
import blob.press.PressTimer;
import blob.session.PacketSink;
import blob.timeout.BufferPoller;
import blob.timeout.TimeoutListener;
import blob.transport.AbortedException;
import blob.transport.Listener;
import blob.transport.TcpTransport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConServer {
	private final PacketSink outbound;
	/**
	 * Shared by handleMessage and the connection callbacks; each read or change synchronizes on
	 * this list.
	 */
	private final List<Connection> connections;
	
	public ConServer(final PacketSink outbound) {
		this.connections = new ArrayList<Connection>();
		this.outbound = outbound;
	}
	
	/**
	 * Closes each connection and then empties the list. Unlike disconnect, it sends no kind 2
	 * status.
	 */
	public final void closeAll() {
		synchronized(this.connections) {
			final Iterator drop = this.connections.iterator();
			
			while(drop.hasNext()) {
				((Connection)drop.next()).close();
			}
			
			this.connections.clear();
		}
	}
	
	/**
	 * Header types other than 10, 11 and 12 are ignored. Each branch casts the packet to the class
	 * that type implies.
	 */
	public final void handleMessage(final Packet packet) {
		if(packet.header.type == 12) {
			final CompressedDataPacket compressedDataPacket = (CompressedDataPacket)packet;
			final Connection con3;
			
			// A payload for an unknown id is logged and dropped; nothing is reported back.
			if((con3 = this.findConnection(compressedDataPacket.channel)) == null) {
				LogDispatcher.error("ConServer", "Invalid con id" + compressedDataPacket.channel);
				return;
			}
			
			con3.send(compressedDataPacket);
			return;
		}

		if(packet.header.type == 11) {
			final TokenPacket ucon;
			// An id that is already in use is rejected before any transport is created, so the
			// existing connection stays untouched.
			if(this.findConnection((ucon = (TokenPacket)packet).sessionId) != null) {
				LogDispatcher.error("ConServer", "Duplicate con id" + ucon.sessionId);
				return;
			}

			if(ucon.mode == 1) {
				// The loop body always ends in return, so it runs exactly once.
				while(true) {
					try {
						synchronized(this.connections) {
							final UdpConnection con2 = new UdpConnection(ucon.sessionId, ucon.token, ucon.nonce);
							this.connections.add(con2);
							boolean started = false;
							try {
								// If startTransport throws, the finally block removes and stops
								// the connection before the catch below reports failure. As a
								// result, the list holds only started UDP connections.
								con2.channel.startTransport();
								started = true;
							}
							finally {
								if(!started) {
									this.connections.remove(con2);
									con2.close();
								}
							}
							// Success is reported only after the transport started, carrying the
							// port the UDP transport bound locally.
							this.sendStatus(ucon.sessionId, (byte)1, con2.channel.getLocalPort());
						}
					}
					catch(IOException e) {
						// Failure reports kind 2 with value 0. A connection added before startTransport
						// threw has already been removed and stopped.
						this.sendStatus(ucon.sessionId, (byte)2, 0);
					}
					catch(TransportException e2) {
						this.sendStatus(ucon.sessionId, (byte)2, 0);
					}
					return;
				}
			}
			
			if(ucon.mode == 0) {
				while(true) {
					try {
						synchronized(this.connections) {
							final TcpConnection con3 = new TcpConnection(ucon.sessionId, ucon.token, ucon.nonce);
							this.connections.add(con3);
							boolean started = false;
							try {
								// For TCP the kind 1 status is sent before start(). If start()
								// then throws, the peer receives kind 1 followed by kind 2 for the
								// same id.
								this.sendStatus(ucon.sessionId, (byte)1, con3.socket.getLocalPort());
								con3.start();
								started = true;
							}
							finally {
								// On failure the connection is dropped from the list, its
								// transport is stopped, and its socket is closed.
								if(!started) {
									this.connections.remove(con3);
									con3.close();
									con3.socket.close();
								}
							}
						}
					}
					catch(IOException | AbortedException | TransportException e) {
						this.sendStatus(ucon.sessionId, (byte)2, 0);
					}
					return;
				}
			}
			// Modes other than 0 and 1 are ignored with no status sent.
			return;
		}

		if(packet.header.type == 10) {
			final ValuePacket ping;
			// Only kind 2 closes a connection; other ValuePacket kinds are ignored.
			if((ping = (ValuePacket)packet).kind == 2) {
				this.closeConnection(ping.key);
			}
			return;
		}
	}
	
	/**
	 * Linear search that returns the first connection with this id, or null when none matches.
	 */
	private Connection findConnection(final int n) {
		synchronized(this.connections) {
			final Iterator findConnection = this.connections.iterator();
			
			while(findConnection.hasNext()) {
				final Connection connection;
				if((connection = (Connection)findConnection.next()).connId == n) {
					return connection;
				}
			}
		}
		
		return null;
	}
	
	private void closeConnection(final int n) {
		synchronized(this.connections) {
			final Iterator closeConnection = this.connections.iterator();
			
			while(closeConnection.hasNext()) {
				final Connection connection;
				if((connection = (Connection)closeConnection.next()).connId == n) {
					this.disconnect(connection);
					return;
				}
			}
		}
	}
	
	/**
	 * Only the caller that actually removes the connection goes on. This means the kind 2 status
	 * and close() happen at most once, even if closeConnection and a TCP onClosed callback both
	 * run. The send and close happen outside the lock.
	 */
	private void disconnect(final Connection con) {
		synchronized(this.connections) {
			if(!this.connections.remove(con)) {
				return;
			}
		}
		this.sendStatus(con.connId, (byte)2, 0);
		con.close();
	}
	
	/**
	 * Builds a fresh ValuePacket with a new header; key is the connection id.
	 */
	private void sendStatus(final int key, final byte kind, final int value) {
		final ValuePacket valuePacket;
		(valuePacket = new ValuePacket(new PacketHeader())).key = key;
		valuePacket.kind = kind;
		valuePacket.value = value;
		this.send(valuePacket);
	}
	
	/**
	 * Package-private so the inner connection classes can route received data outbound.
	 */
	final void send(final Packet promise) {
		this.outbound.write(promise);
	}
	
	/**
	 * Base type for connections; connId is the key used by findConnection and in every status
	 * report.
	 */
	abstract class Connection
	{
		protected final int connId;
		
		Connection(final int connId) {
			this.connId = connId;
		}
		
		public abstract void send(final CompressedDataPacket p0);
		
		public abstract void close();
	}
	
	final class UdpConnection extends Connection implements Listener
	{
		final UdpTransport channel;
		
		/**
		 * array is the IPv4 address given to InetAddress.getByAddress, which throws
		 * UnknownHostException for an invalid length. n2 is passed through to UdpTransport. The
		 * first UdpTransport argument is 0 and the buffer size is 2500.
		 */
		UdpConnection(final int n, final byte[] array, final int n2) throws UnknownHostException {
			super(n);
			this.channel = new UdpTransport(0, n2);
			this.channel.setBufferSize(2500);
			this.channel.setListener(this);
			this.channel.connect(Inet4Address.getByAddress(array));
		}
		
		@Override
		public final void send(final CompressedDataPacket compressedDataPacket) {
			// The destination address comes from the transport, while the destination port is
			// taken from the packet's sequence field.
			final InetSocketAddress endpoint = new InetSocketAddress(this.channel.getAddress(), compressedDataPacket.sequence);
			this.channel.sendPacket(new DatagramPacket(compressedDataPacket.payload.bytes, compressedDataPacket.payload.offset, endpoint));
		}

		@Override
		public final void close() {
			this.channel.stop();
		}
		
		@Override
		public final void onReceive(final byte[] data, final int offset, final InetAddress source, final int n) {
			final CompressedDataPacket compressedDataPacket;
			(compressedDataPacket = new CompressedDataPacket(new PacketHeader())).channel = this.connId;
			compressedDataPacket.encodePayload(new ByteRef(data, offset));
			ConServer.this.send(compressedDataPacket);
		}
		
		@Override
		public final void onClosed() {
		}
	}

	public final class TcpConnection extends Connection implements Listener, TimeoutListener, BufferPoller.Listener {
		private final TcpTransport transport;
		final Socket socket;
		private final BufferPoller flusher;
		private final PressTimer pressTimer;

		/**
		 * The socket is opened here, but data handling and the timer wait for start().
		 */
		public TcpConnection(final int n, final byte[] array, final int n2) throws AbortedException, TransportException, UnknownHostException {
			super(n);
			this.flusher = new BufferPoller(this);
			// The timer's listener is set at the end of the constructor, and it is started only in
			// start().
			this.pressTimer = new PressTimer(20);
			this.transport = new TcpTransport(n2);
			this.transport.setListener(this);
			this.socket = this.transport.openSocket(Inet4Address.getByAddress(array));
			this.pressTimer.listener = this;
		}

		/**
		 * Must be called once after construction. It attaches the opened socket to the transport,
		 * then starts the periodic timer that drives timeout().
		 */
		public final void start() throws IOException {
			this.transport.attach(this.socket);
			this.pressTimer.start();
		}

		@Override
		public final void send(final CompressedDataPacket compressedDataPacket) {
			// Writes the whole payload byte array; the payload offset is not used.
			this.transport.write(compressedDataPacket.payload.bytes);
		}

		@Override
		public final void close() {
			// The timer is cancelled before the transport stops, so no flush runs against a
			// stopped transport.
			this.pressTimer.cancel();
			this.transport.stop();
		}

		@Override
		public final void onReceive(final byte[] data, final int offset, final InetAddress inetAddress, final int n) {
			final CompressedDataPacket compressedDataPacket;
			(compressedDataPacket = new CompressedDataPacket(new PacketHeader())).channel = this.connId;
			compressedDataPacket.encodePayload(new ByteRef(data, offset));
			ConServer.this.send(compressedDataPacket);
		}

		@Override
		public final void onClosed() {
			// Sends the kind 2 status and removes this connection. It may also run after close()
			// has been called from disconnect, in which case it does nothing.
			ConServer.this.disconnect(this);
		}

		@Override
		public final void receive(final ByteRef byteRef) {
			final CompressedDataPacket compressedDataPacket;
			(compressedDataPacket = new CompressedDataPacket(new PacketHeader())).channel = this.connId;
			compressedDataPacket.encodePayload(byteRef);
			ConServer.this.send(compressedDataPacket);
		}

		@Override
		public final void timeout() {
			synchronized(this) {
				this.flusher.flush();
			}
		}
	}
}

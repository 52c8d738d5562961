/*
 * Runs the TCP control connection to a console. It sends a handshake, answers the ready step with
 * its identity, keeps the link alive with pings, and turns incoming data messages into Parameter
 * callbacks. Received bytes go through the StreamDecoder, which is given this object as its
 * Listener for onHandshake, onReady, onData and onPong. connect() must finish before heartbeats
 * start, and execute() stops both the heartbeat and the socket.
 */
package blob.midasnet;

import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.protocol3.DataMessage;
import blob.protocol3.Handshake;
import blob.protocol3.Listener;
import blob.protocol3.PingCommand;
import blob.protocol3.ReadyCommand;
import blob.protocol3.StreamDecoder;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.io.IOException;
import java.net.InetAddress;

import serialisation.EventOuterClass.Event;
import serialisation.ParameterEventOuterClass.ParameterEvent;
import serialisation.ParameterOuterClass.Parameter;

public final class MeterHub extends AbstractConnection<MeterHub> implements Listener {

	private final StreamDecoder decoder;
	private final NetInterface context;
	private final ConnectedTransport socket;
	private final TimedSender heartbeat;
	ParameterSink listener;

	public MeterHub(NetInterface context) {
		this.decoder = new StreamDecoder(this);
		this.context = context;
		this.socket = SocketFactory.createTcpSocket(9990);
		this.socket.setBufferSize(4096);
		this.socket.setListener(this);
		// Registers the socket as the only transport in the shared state.
		this.state.transports = new Transport[] { this.socket };
		this.heartbeat = new TimedSender(this.socket, this, 8000, 4000) {

			@Override
			public final byte[] buildPayload() {
				final PingCommand ping;

				(ping = new PingCommand()).sequence = 200;
				ping.data = new byte[0];
				return ping.toBytes();
			}
		};
	}

	public final InetAddress getAddress() {
		return this.socket.getAddress();
	}

	public final void connect(AddressInfo address) throws AbortedException, TransportException {
		// A non-negative prefixLength is used as the port; otherwise the socket keeps the port it
		// was created with.
		if (address.prefixLength >= 0) {
			this.socket.setPort(address.prefixLength);
		}
		this.state.startAll(address.address);

		final Handshake hs;

		(hs = new Handshake()).deviceName = "NULL";
		hs.version = 768;
		this.socket.send(hs.toBytes());
		// Heartbeats start only after the handshake wait returns, so no ping precedes the
		// handshake.
		this.state.awaitHandshake();
		this.heartbeat.start();
	}

	public final void send(Event event) {
		sendBytes(event.toByteArray());
	}

	public final void sendBytes(byte[] bytes) {
		final DataMessage message;

		(message = new DataMessage()).keyEvents = bytes;
		this.socket.send(message.toBytes());
	}

	@Override
	public final void execute() {
		this.heartbeat.stop();
		this.socket.stop();
	}

	@Override
	public final void onReceive(byte[] datagram, int length, InetAddress origin, int port) {
		this.decoder.feed(datagram, 0, length);
	}

	@Override
	public final void onHandshake() {
		this.state.setStatus(1);
	}

	@Override
	public final void onData(DataMessage data) {
		final Event event;

		// Data that arrives before a ParameterSink is attached is dropped without parsing.
		if (this.listener == null) {
			return;
		}
		try {
			event = Event.parseFrom(data.keyEvents);
			if (event.hasParameterEvent()) {
				final ParameterEvent metering;

				for (Parameter p : (metering = event.getParameterEvent()).getParametersList()) {
					this.listener.onParameter(p);
				}
			}
		} catch (IOException e) {
			// A malformed event is printed and skipped, and no callback runs for it.
			e.printStackTrace();
		}
	}

	@Override
	public final void onReady() {
		final ReadyCommand ready;
		final String addr;

		addr = NetUtils.intToString(NetUtils.bytesToInt(this.context.ipBytes));
		(ready = new ReadyCommand()).properties.put("Socket-Type", "DEALER");
		// The identity is "MS_" followed by the same address string that is sent as IP-Address.
		ready.properties.put("Identity", "MS_".concat(String.valueOf(addr)));
		ready.properties.put("IP-Address", addr);
		this.socket.send(ready.toBytes());
		this.state.setStatus(100);
	}

	@Override
	public final void onPong() {
		this.heartbeat.lastSendNanos = System.nanoTime();
	}
}

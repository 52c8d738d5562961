/*
 * Runs the second TCP connection, on port 5555, which carries meter frames. connect() handshakes
 * like the control link but starts no heartbeat. The ready step announces a SUB socket, and
 * requestFull() asks for the full feed by name. The bytes of each data message go unparsed to
 * sink.onRaw.
 */
package blob.midasnet;

import java.net.InetAddress;

import blob.netinfo.AddressInfo;
import blob.protocol3.DataMessage;
import blob.protocol3.Handshake;
import blob.protocol3.Listener;
import blob.protocol3.NameMessage;
import blob.protocol3.ReadyCommand;
import blob.protocol3.StreamDecoder;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import serialisation.ParameterOuterClass.Parameter;

public final class Subscriber extends AbstractConnection<Subscriber> implements Listener, ParameterSink {

	ParameterSink sink;
	private final StreamDecoder receiver;
	private final ConnectedTransport socket;

	public Subscriber() {
		// Defaults to itself, and its own onRaw does nothing, so frames are dropped until another
		// sink is set.
		this.sink = this;
		this.socket = SocketFactory.createTcpSocket(5555);
		this.receiver = new StreamDecoder(this);
		// The buffer is 51200 bytes, against 4096 on the control link.
		this.socket.setBufferSize(51200);
		this.socket.setListener(this);
		this.state.transports = new Transport[] { this.socket };
	}

	public final void requestFull() {
		final NameMessage message;

		(message = new NameMessage()).name = "FULL";
		// Needs a connected socket, so call it after connect() returns.
		this.socket.send(message.toBytes());
	}

	public final void connect(AddressInfo address) throws AbortedException, TransportException {
		this.state.startAll(address.address);

		final Handshake hs;

		(hs = new Handshake()).deviceName = "NULL";
		hs.version = 768;
		this.socket.send(hs.toBytes());
		this.state.awaitHandshake();
	}

	@Override
	public final void execute() {
		this.socket.stop();
	}

	@Override
	public final void onParameter(Parameter data) {
	}

	@Override
	public final void onHandshake() {
	}

	@Override
	public final void onData(DataMessage data) {
		this.sink.onRaw(data.keyEvents);
	}

	@Override
	public final void onPong() {
	}

	@Override
	public final void onReady() {
		final ReadyCommand ready;

		(ready = new ReadyCommand()).properties.put("Socket-Type", "SUB");
		this.socket.send(ready.toBytes());
		this.state.setStatus(100);
	}

	@Override
	public final void onReceive(byte[] datagram, int length, InetAddress origin, int port) {
		this.receiver.feed(datagram, 0, length);
	}

	@Override
	public final void onRaw(byte[] message) {
	}
}

/*
 * Talks to a device over one TCP transport and turns its byte stream into packets. Received bytes
 * go to a MIDI stream parser, which hands SysEx messages to PacketDispatcher; the dispatcher
 * builds packets and calls onPacketParsed here. A handshake reply is consumed to set deviceName
 * and status, and every other packet goes to the registered listener.
 */
package blob.device8;

import blob.midi4.MidiStreamParser;
import blob.arr.BinaryPacket;
import blob.arr.Packet;
import blob.arr.PacketHeader;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class DeviceConnection extends AbstractConnection<DeviceConnection> implements PacketListener {

	/**
	 * Starts as a no-op, so packets can be delivered before setListener is called.
	 */
	public PacketListener<Packet> listener = packet -> {};
	private final PacketDispatcher dispatcher = new PacketDispatcher(this);
	private final MidiStreamParser decoder = new MidiStreamParser(dispatcher, () -> {});

	public final ConnectedTransport transport = SocketFactory.createTcpSocket(50176);
	public String deviceName;
	public byte status;

	public DeviceConnection() {
		state.transports = new Transport[]{transport};
		transport.setListener(this);
	}

	/** Sets the listener that gets every packet other than the handshake reply. */
	public final void setListener(PacketListener<Packet> listener) {
		this.listener = listener;
	}

	public final InetAddress getAddress() {
		return transport.getAddress();
	}

	public final void connect(AddressInfo info) throws AbortedException, TransportException {
		// Clears any status of 100 left from an earlier handshake before this one starts.
		state.setStatus(0);
		state.startAll(info.address);
		try {
			// A 250 ms pause after starting the transport, before the handshake goes out.
			Thread.sleep(250);
		} catch (InterruptedException ignore) {}

		// Handshake request; the device answers with its name and status
		BinaryPacket packet = new BinaryPacket(new PacketHeader());
		// Encodes to 8 bytes: 0xF0, magic, 0x30, 0x3E, 0x19, 0x31, 0x00, 0xF7, using the default
		// type and subtype and a low nibble of 0.
		packet.header.high = 0x30;
		packet.flag = 0x31;
		packet.payload = new byte[]{0};
		sendPacket(packet);
		state.awaitHandshake();
	}

	public final void sendPacket(Packet packet) {
		byte[] data = packet.encode().getData();
		transport.send(data);
	}

	@Override
	public final void execute() {
		state.abort();
	}

	@Override
	public final void onReceive(byte[] buf, int len, InetAddress from, int port) {
		decoder.feed(buf, len);
	}

	private void handlePacket(Packet p) {
		if (p instanceof BinaryPacket) {
			BinaryPacket packet = (BinaryPacket) p;
			// A handshake reply is a flag 0x31 BinaryPacket with exactly 10 payload bytes: byte 0
			// is skipped, bytes 1 to 8 are the ASCII name and byte 9 is the status. The reply is
			// not forwarded to the listener.
			if (packet.flag == 0x31 && (packet.payload.length == 10)) {
				deviceName = new String(packet.payload, 1, 8, StandardCharsets.US_ASCII).trim();
				status = packet.payload[9];
				state.setStatus(100);
				return;
			}
		}
		listener.onPacketParsed(p);
	}

	@Override
	public final void onPacketParsed(Object packet) {
		handlePacket((Packet) packet);
	}
}

/*
 * Runs the connection through three phases held in the inherited length field. Phase 0 is the
 * opening exchange, phase 1 follows sending back the handshake value, and phase 2 hands every
 * message and packet to InitSequence. The inherited counter holds how many replies must still
 * arrive before nextState moves to the next phase. process must run first, because it resets the
 * phase and counter and sends the opening bytes {1, 2}. Until phase 2, anything not recognised as
 * part of the handshake is forwarded to the client.
 */
package blob.mixer19;

import blob.data.ByteBuffer2;
import blob.network2.BaseChannel;
import blob.network2.DeviceClient;
import blob.console3.InitSequence;
import blob.message2.Message;
import blob.message2.RawMessage;

/**
 * Performs the initialisation of the connection
 */
public final class ConnectionHandler extends BaseChannel {

	/**
	 * The payloads of the last page 0x400c reply and status 0x8007 message; MixerProtocol sets them.
	 */
	public static byte[] pageData, statusData;

	/**
	 * Read from bytes 2-3 of a {2, 2} reply and sent back in the {1, 1} message when phase 0 ends.
	 */
	private int handshakeValue;
	private final InitSequence initSequence = new InitSequence();

	@Override
	public final void onPacket(final DeviceClient node) {
		// The base channel and InitSequence both see every DeviceClient packet, whatever the
		// phase.
		super.onPacket(node);
		initSequence.onPacket(node);
	}

	@Override
	public final void process() {
		this.length = 0;
		this.client.receiver.setPort(51324);
		// One reply is awaited before nextState may leave phase 0.
		this.counter = 1;

		{
			final RawMessage message = new RawMessage();
			message.data = new byte[]{1, 2};
			client.sendBytes(message.toBuffer().getData());
		}

	}

	@Override
	public final void onMessage(final RawMessage msg) {
		if (this.length == 2) {
			initSequence.onMessage(msg);
			return;
		}

		if (msg.data.length == 4) {
			if (msg.data[0] == 2 && msg.data[1] == 1) {
				// Bytes 2-3 are read big-endian, so {2, 1, 0x04, 0x00} sets a buffer size of 1024.
				final int size = ByteBuffer2.BigEndian.readUInt16(msg.data, 2);
				client.setBufferSize(size);

				nextState();
				return;

			} else if (msg.data[0] == 2 && msg.data[1] == 2) {
				handshakeValue = ByteBuffer2.BigEndian.readUInt16(msg.data, 2);

				nextState();
				return;
			}
		}

		if (msg.data.length == 2) {
			if (msg.data[0] == 1 && msg.data[1] == 2) {
				// A {1, 2} request is answered with {2, 2, 0, 1}, where the value 1 is written
				// big-endian into bytes 2-3. The answer does not advance the phase.
				final RawMessage message = new RawMessage();
				(message.data = new byte[4])[0] = 2;
				message.data[1] = 2;

				ByteBuffer2.BigEndian.writeInt16(message.data, 2, 1);
				client.sendBytes(message.toBuffer().getData());
				return;
			}
		}

		client.onMessage(msg);
	}

	@Override
	public final void onPacket(final Message msg) {
		if (this.length == 2) {
			initSequence.onPacket(msg);
			return;
		}
		client.onPacket(msg);

		// Packets of types 8 and 3 are forwarded without counting toward the handshake; every
		// other type counts down.
		if (msg.type == 8) {
			return;
		} else if (msg.type == 3) {
			return;
		} else {
			nextState();
		}
	}

	// Moves the handshake on once all awaited replies have arrived
	private final void nextState() {
		// While the counter stays above zero after the decrement, the call only counts down.
		--counter;
		if (counter > 0) {
			return;
		}

		if (this.length == 1) {
			this.length = 2;
			// From here on, onMessage and onPacket route everything to InitSequence.
			initSequence.restart();

		} else if (this.length == 0) {
			this.length = 1;
			this.counter = 1;
			final RawMessage message = new RawMessage();
			message.data = new byte[4];
			message.data[0] = 1;
			message.data[1] = 1;

			ByteBuffer2.BigEndian.writeInt16(message.data, 2, handshakeValue);
			// This message goes out through client.receiver.send, whereas the other outgoing
			// messages here use client.sendBytes.
			client.receiver.send(message.toBuffer().getData());

		} else {
			final int step = this.length;

		}
	}
}

/*
 * Splits an incoming byte stream into packets. decode alternates between collecting a 5-byte
 * header and collecting a body of the header's length. For each body it builds the packet from the
 * header's type code, reads it and hands it to listener, then compacts the consumed bytes out of
 * the buffer.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import blob.crash.CrashHandler;
import blob.io.BufferWriter;
import blob.netinfo.PacketListener;

public final class PacketDecoder extends BufferWriter<LongBuffer> {
	/**
	 * This must be set before any data is fed, because dispatch calls it without a check.
	 */
	public PacketListener<Packet> listener;

	private int state = 0;

	/**
	 * One header object is reused for every packet, and each packet keeps a reference to it. A
	 * packet held after dispatch therefore sees its header change when the next header arrives.
	 */
	private final PacketHeader pendingHeader = new PacketHeader();

	public PacketDecoder(LongBuffer buffer) {
		super(buffer);
		remaining = 5;
	}

	public final void feed(byte[] data, int size) {
		int offset = 0;

		while (size > 0) {
			// For example, 2500 bytes are decoded as 1024, 1024 and 452.
			int part = Math.min(size, 1024);

			decode(data, offset, offset + part);

			size -= part;
			offset += part;
		}
	}

	// state 0 waits for the 5-byte header, state 1 for the packet body
	private void decode(byte[] data, int offset, int size) {
		do {
			offset = write(data, offset, size);
			if (remaining != 0) return;

			if(state == 0) {
				pendingHeader.type = buffer.readByte();
				pendingHeader.length = BigEndian.readInt32(buffer);
				// A zero or negative length means no body, so the packet is dispatched at once and
				// only the 5 header bytes are compacted away.
				if (pendingHeader.length <= 0) {
					dispatch(pendingHeader.createPacket());
					buffer.compact(5);

					remaining = 5;
					continue;
				}

				remaining = pendingHeader.length;
				state = 1;

				continue;
			}

			if (state != 1) return;

			Packet packet = pendingHeader.createPacket();
			packet.read(buffer);

			// A listener failure is reported and swallowed, so the decoder still resets and drops
			// this packet's bytes below.
			try {
				dispatch(packet);
			} catch (Exception e) {
				e.printStackTrace();
				CrashHandler.handleThrowable(e);
			}

			state = 0;
			remaining = 5;

			// The header and body just handled are compacted away together: 5 + length bytes.
			buffer.compact(5 + packet.header.length);
		} while (true);
	}

	private void dispatch(Packet packet) {
		listener.onPacketParsed(packet);
	}
}

/*
 * Splits a stream of size-prefixed OSC packets. Each packet is a big-endian 4-byte length followed
 * by that many bytes, which are decoded into one reused TaggedValue and passed to the listener.
 */
package blob.osc;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.io.BufferWriter;
import blob.netinfo.PacketListener;
import blob.tree2.TaggedValue;

public final class OscStreamParser extends BufferWriter<LongBuffer> {

	public PacketListener<TaggedValue> listener;

	private int state = 0;

	private final OscReader packetReader = new OscReader();
	private final TaggedValue packet = new TaggedValue();

	public OscStreamParser() {
		super(new LongBuffer(512));
		flush();
	}

	public final void feed(byte[] data, int offset, int length) {
		while (true) {
			offset = write(data, offset, length);
			if (remaining != 0)
				return;

			// Size
			if (state == 0) {
				int size = ByteBuffer2.BigEndian.readInt32(buffer);
				buffer.reset();
				// A negative size is dropped, and the next four bytes are read as a new size.
				if (size < 0) {
					// Invalid size, wait for the next size field
					flush();
					continue;
				}
				state = 1;
				remaining = size;
				continue;
			}

			// Data
			packetReader.encode(buffer, packet);
			// The same TaggedValue is passed for every packet, so its fields are overwritten by
			// the next one.
			listener.onPacketParsed(packet);

			flush();
		}
	}

	@Override
	public final void flush() {
		super.flush();
		remaining = 4;
		state = 0;
	}

}

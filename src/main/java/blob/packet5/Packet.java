/*
 * Base of every packet. serialize frames a body as a type byte and a 4-byte big-endian length,
 * then writes the body.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;

public abstract class Packet {
	public final PacketHeader header;

	protected Packet(PacketHeader header) {this.header = header;}

	public final byte[] serialize() {
		// size runs before write because sizing is where values cache the encoded bytes that write
		// emits.
		header.length = size();

		LongBuffer data = new LongBuffer(5 + header.length);

		data.writeByte((byte) header.type);

		BigEndian.writeInt32(data, header.length);
		write(data);

		return data.getData();
	}

	public abstract void read(LongBuffer packet);

	protected abstract void write(LongBuffer packet);
	protected abstract int size();
}

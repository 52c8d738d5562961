/*
 * Fixed 5-byte body: a 2-byte big-endian key, a kind byte and a 2-byte big-endian value, read and
 * written in that order.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;

public final class ValuePacket extends Packet {
	public int key;
	public byte kind;
	public int value;

	public ValuePacket(PacketHeader header) {
		super(header);
		header.type = 10;
	}

	@Override
	public final void read(LongBuffer packet) {
		key = BigEndian.readInt16(packet);
		kind = packet.readByte();

		value = BigEndian.readInt16(packet);
	}

	@Override
	protected final void write(LongBuffer packet) {
		BigEndian.writeInt16(packet, key);

		packet.writeByte(kind);
		BigEndian.writeInt16(packet, value);
	}

	@Override
	protected final int size() {return 5;}
}

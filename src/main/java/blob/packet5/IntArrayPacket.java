/*
 * Holds a flag byte, a 4-byte argument and a list of 4-byte big-endian integers that fills the
 * rest of the body.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import blob.util.ArrayUtils;

public final class IntArrayPacket extends Packet {
	public byte flag = 0;
	public int arg;
	public int[] values;

	public IntArrayPacket(PacketHeader header) {
		super(header);
		header.type = 9;
	}

	@Override
	public final void read(LongBuffer packet) {
		int end = packet.getReadPos() + header.length;

		flag = packet.readByte();
		arg = BigEndian.readInt32(packet);

		int[] tmp = {};

		// Only the body length gives the value count: a 13-byte body yields (13 - 5) / 4 = 2
		// values.
		while (packet.getReadPos() < end) {
			tmp = ArrayUtils.append(tmp, BigEndian.readInt32(packet));
		}

		values = tmp;
	}

	@Override
	protected final void write(LongBuffer packet) {
		packet.writeByte(flag);
		BigEndian.writeInt32(packet, arg);

		for (int word : values) BigEndian.writeInt32(packet, word);
	}

	@Override
	protected final int size() {return 5 + (values.length << 2);}
}

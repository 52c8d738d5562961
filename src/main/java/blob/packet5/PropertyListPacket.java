/*
 * The body is an embedded NamedValuePacket, a flag byte and a 4-byte count. Values follow, each
 * preceded by its 4-byte size.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PropertyListPacket extends Packet {
	public byte flag;
	public int count;
	public List<NamedValuePacket.Value> properties = new ArrayList<>();

	/**
	 * This has its own header and starts with a null value, which write sends as tag 8.
	 */
	public final NamedValuePacket namedValue = new NamedValuePacket(new PacketHeader());

	public PropertyListPacket(PacketHeader header) {
		super(header);
		header.type = 3;
		namedValue.setValue(null);
	}

	public final void setName(String name) {
		namedValue.name = name;
	}

	@Override
	public final void read(LongBuffer packet) {
		int end = packet.getReadPos() + header.length;
		namedValue.read(packet);

		flag = packet.readByte();
		count = BigEndian.readInt32(packet);

		// Values are read until the body ends; count is stored but does not limit the loop.
		while (packet.getReadPos() < end) {
			int vl = BigEndian.readInt32(packet);

			NamedValuePacket.Value value = new NamedValuePacket.Value();
			value.readValue(packet, vl);

			properties.add(value);
		}
	}

	@Override
	protected final void write(LongBuffer packet) {
		namedValue.write(packet);

		packet.writeByte(flag);
		BigEndian.writeInt32(packet, count);

		for (NamedValuePacket.Value v : properties) {
			// valueSize runs just before writeValue because it converts String values and caches
			// the UTF-8 bytes that writeValue emits.
			BigEndian.writeInt32(packet, v.valueSize());
			v.writeValue(packet);
		}
	}

	@Override
	protected final int size() {
		int value = namedValue.size() + 1 + 4;

		// Example: name "hp" with no value takes 4 bytes, plus 5 for flag and count; one Integer
		// property adds 4 + 5, giving 18.
		for (NamedValuePacket.Value v : properties) value += 4 + v.valueSize();
		return value;
	}
}

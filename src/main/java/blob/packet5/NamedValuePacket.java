/*
 * Pairs a NUL-terminated ASCII name with one tagged value. Tags 0 and 1 are the booleans
 * themselves, 2 to 5 are fixed-width numbers, 6 is UTF-8 text, 7 is raw bytes and 8 carries no
 * data. A String becomes a PacketString only inside valueSize, so size must run before write,
 * which Packet.serialize does.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;

public final class NamedValuePacket extends Packet {
	public String name;
	public final Value value = new Value();

	public NamedValuePacket(PacketHeader header) {
		super(header);
		header.type = 2;
	}

	public static final class Value {
		public Object data;

		public Value() {}

		public Value(Object data) {this.data = data;}

		/**
		 * n counts the tag byte as well, so text and byte values take the n - 1 bytes that follow
		 * the tag.
		 */
		public final void readValue(LongBuffer packet, int n) {
			int type = packet.readByte() & 0xFF;
			switch (type) {
				case 0: {
					data = false;
					return;
				}
				case 1: {
					data = true;
					return;
				}
				case 2: {
					int value = BigEndian.readUInt16(packet);

					data = (short) value;
					return;
				}
				case 3: {
					data = BigEndian.readInt32(packet);
					return;
				}
				case 4: {
					data = BigEndian.readInt64(packet);
					return;
				}
				case 5: {
					float value = Float.intBitsToFloat(BigEndian.readInt32(packet));

					data = value;
					return;
				}
				case 6: {
					PacketString string = new PacketString();
					string.readUtf8(packet, n - 1);

					data = string.text;
					return;
				}
				case 7: {
					data = packet.readBytes(n - 1);
					return;
				}
				// Tag 8 leaves data as it was, which is null for a fresh Value.
				case 8: {
					return;
				}
				default: throw new RuntimeException("Unknown type " + type);
			}
		}

		/**
		 * For a boolean the tag is the whole encoding. Null and any type not matched, including a
		 * String that valueSize has not yet converted, go out as tag 8.
		 */
		protected final void writeValue(LongBuffer packet) {
			if (data instanceof Boolean) packet.writeByte((byte) (((Boolean) data) ? 1 : 0));
			else if (data instanceof Float) {
				packet.writeByte((byte) 5);
				BigEndian.writeInt32(packet, Float.floatToIntBits((Float) data));
			} else if (data instanceof Integer) {
				packet.writeByte((byte) 3);
				BigEndian.writeInt32(packet, (int) data);
			} else if (data instanceof Long) {
				packet.writeByte((byte) 4);
				packet.writeInt64((long) data);
			} else if (data instanceof PacketString) {
				packet.writeByte((byte) 6);
				((PacketString) data).writeUtf8(packet);
			} else if (data instanceof Short) {
				packet.writeByte((byte) 2);
				BigEndian.writeInt16(packet, (short) data);
			} else if (data instanceof byte[]) {
				packet.writeByte((byte) 7);
				packet.writeBytes((byte[]) data);
			} else packet.writeByte((byte) 8);
		}

		protected final int valueSize() {
			if (data instanceof Boolean) return 1;
			else if (data instanceof Float || data instanceof Integer) return 4 + 1;
			else if (data instanceof Long) return 8 + 1;
			else if (data instanceof Short) return 2 + 1;
			else if (data instanceof byte[]) return 1 + ((byte[]) data).length;
			else if (data instanceof String) {
				// utf8Length caches the bytes that writeUtf8 later writes. Sizes count UTF-8
				// bytes, not chars: "héllo" is 6 bytes, or 7 with the tag.
				PacketString string = new PacketString((String) data);
				// keeps the encoded form so writeValue can emit it
				data = string;
				return 1 + string.utf8Length();
			} else if (data instanceof PacketString) return 1 + ((PacketString) data).utf8Length();
			else return 1;
		}
	}

	public final void setValue(Object value) {this.value.data = value;}

	@Override
	public final void read(LongBuffer packet) {
		int start = packet.getReadPos();
		name = packet.readCString(200, StandardCharsets.US_ASCII);

		// An empty name ends the body with no value read, so value keeps its previous data.
		if (name.isEmpty()) return;

		int end = packet.getReadPos() - start;
		// n is what the body has left after the name and its terminator: a 10-byte body with name
		// "ab" gives n = 10 - 3 = 7.
		int n = header.length - end;

		value.readValue(packet, n);
	}

	@Override
	protected final void write(LongBuffer packet) {
		packet.writeString(name, StandardCharsets.US_ASCII);
		packet.writeByte((byte) 0);

		value.writeValue(packet);
	}

	@Override
	protected final int size() {return name.length() + 1 + value.valueSize();}
}

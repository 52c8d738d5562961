/*
 * Decodes and encodes packets whose body, after the three common bytes, is two 8-character ASCII
 * names followed by raw attribute bytes. On reading, the type name picks one of three
 * AttributeData decoders, and each parses a copy of the raw bytes. On encoding, size() first
 * rebuilds rawData from the decoded attribute, so edits to the attribute reach the output.
 */
package blob.arr;

import blob.midi4.MidiBuffer;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

public final class AttributeListPacket extends CommonPacket {

	public String typeName = "", attrName = "";
	public byte[] rawData;
	public AttributeData attribute;

	/**
	 * Builds an outgoing packet with high nibble 0x10 and flag 0x00, the pair that
	 * PacketDispatcher routes back to this class.
	 */
	public AttributeListPacket(PacketHeader header) {
		super(header);
		header.high = 0x10;
		flag = 0x00;
	}

	/**
	 * Used by the dispatcher after the common bytes were already read: it takes type, subtype and
	 * flag from them and leaves the header untouched.
	 */
	public AttributeListPacket(PacketHeader header, CommonPacket commonHeader) {
		super(header);
		copyFrom(commonHeader);
	}

	@Override
	protected final void writeTo(MidiBuffer buff) {
		super.writeTo(buff);
		buff.writeString(StringUtils.padTo(typeName, 8, '_', true), StandardCharsets.US_ASCII);
		buff.writeString(StringUtils.padTo(attrName, 8, '_', true), StandardCharsets.US_ASCII);
		buff.writeBytes(rawData);
	}

	@Override
	public final void readFrom(MidiBuffer buff) {
		super.readFrom(buff);
		typeName = buff.readFixedString(8, StandardCharsets.US_ASCII);
		attrName = buff.readFixedString(8, StandardCharsets.US_ASCII);
		// Takes everything left except the last byte, the 0xF7 end marker; for example, 7 readable
		// bytes give 6 raw bytes.
		rawData = buff.readBytes(buff.readable() - 1);
		MidiBuffer buff1 = new MidiBuffer(rawData);
		// Marks the whole array as written, so the attribute decoder sees all of rawData as
		// readable.
		buff1.setWritePos(rawData.length);
		if (typeName.equals("LibStr__")) {
			attribute = new StringAttribute();
			attribute.readFrom(buff1);
			return;
		}
		if (typeName.equals("LibClr__")) {
			attribute = new ColorAttribute();
			attribute.readFrom(buff1);
			return;
		}
		// For any other type name no attribute is set here, so size() and writeTo reuse rawData as
		// it was read.
		if (typeName.equals("LibAtrbt")) {
			attribute = new AttributeEntry();
			attribute.readFrom(buff1);
		}
	}

	@Override
	protected final int size() {
		// Must run before writeTo, and Packet.encode ensures this by calling size() first; for
		// example, a ColorAttribute gives 6 raw bytes and a size of 3+8+8+6 = 25.
		if (attribute != null) rawData = attribute.toBytes();
		return super.size() + 8 + 8 + rawData.length;
	}

	public interface AttributeData {

		void readFrom(MidiBuffer buff);

		byte[] toBytes();

	}

	/**
	 * Four two-byte values, then any remaining bytes kept as extra; toBytes yields 8 +
	 * extra.length bytes.
	 */
	public static final class AttributeEntry implements AttributeData {
		public int value1;
		public int value2;
		public int value3;
		public int value4;
		public byte[] extra;

		public AttributeEntry() {
			extra = new byte[0];
		}

		@Override
		public final void readFrom(MidiBuffer buff) {
			value1 = buff.readShort();
			value2 = buff.readShort();
			value3 = buff.readShort();
			value4 = buff.readShort();
			extra = buff.readBytes(buff.readable());
		}

		@Override
		public final byte[] toBytes() {
			MidiBuffer buff = new MidiBuffer(8 + extra.length);
			buff.writeShort(value1);
			buff.writeShort(value2);
			buff.writeShort(value3);
			buff.writeShort(value4);
			if (extra.length > 0) buff.writeBytes(extra);
			return buff.getData();
		}
	}

	/**
	 * Three two-byte components, always 6 bytes.
	 */
	public static final class ColorAttribute implements AttributeData {
		public int red, green, blue;

		@Override
		public final void readFrom(MidiBuffer buff) {
			red = buff.readShort();
			green = buff.readShort();
			blue = buff.readShort();
		}

		@Override
		public final byte[] toBytes() {
			MidiBuffer buff = new MidiBuffer(6);
			buff.writeShort(red);
			buff.writeShort(green);
			buff.writeShort(blue);
			return buff.getData();
		}
	}

	/**
	 * Two two-byte values, always 4 bytes.
	 */
	public static final class StringAttribute implements AttributeData {
		public int value1;
		public int value2;

		@Override
		public final void readFrom(MidiBuffer buff) {
			value1 = buff.readShort();
			value2 = buff.readShort();
		}

		@Override
		public final byte[] toBytes() {
			MidiBuffer buff = new MidiBuffer(4);
			buff.writeShort(value1);
			buff.writeShort(value2);
			return buff.getData();
		}
	}

}

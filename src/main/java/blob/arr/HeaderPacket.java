/*
 * Reads and writes the multi-part packet format with high nibble 0x00: fixed fields, a data block
 * and a trailing checksum byte. The length field counts the 13 bytes from flags to mode plus the
 * data, so 20 data bytes give a length of 33.
 */
package blob.arr;

import blob.midi4.MidiBuffer;
import blob.data.LongBuffer;
import blob.device8.PacketCodec;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

public final class HeaderPacket extends Packet {

	public byte kind;
	public byte flags;
	private int length;
	public String name;
	public int number;
	public byte channel;
	public byte mode;
	public LongBuffer data;
	public byte checksum;

	public HeaderPacket(PacketHeader header) {
		super(header);
		header.high = 0x00;
	}

	/**
	 * Replaces data with its septet-unpacked form, where each 8 input bytes become 7; for example,
	 * 16 bytes shrink to 14.
	 */
	public final void unpackData() {
		data = new LongBuffer(PacketCodec.packSeptets(data.getData()));
	}

	@Override
	public final void readFrom(MidiBuffer buff) {
		kind = buff.readByte();
		length = buff.readShort();
		flags = buff.readByte();
		name = buff.readFixedString(8, StandardCharsets.US_ASCII);
		number = buff.readShort();
		channel = buff.readByte();
		mode = buff.readByte();
		int remains = buff.readable();
		// The remaining bytes are data, checksum and the 0xF7 marker, hence minus 2.
		int len = remains - 2;
		// On a length mismatch, data and checksum stay unset.
		if (len != this.length - 13) return;
		data = new LongBuffer(buff.readBytes(len));
		data.setWritePos(data.getData().length);
		checksum = buff.readByte();
	}

	@Override
	protected final void writeTo(MidiBuffer buff) {
		// length is recomputed from data here, so the field needs no manual update.
		length = 13 + data.getData().length;
		buff.writeByte(kind);
		buff.writeShort(length);
		buff.writeByte(flags);
		buff.writeString(StringUtils.padTo(name, 8, '_', true), StandardCharsets.US_ASCII);
		buff.writeShort(number);
		buff.writeByte(channel);
		buff.writeByte(mode);
		buff.writeBytes(data.getData());
		buff.writeByte(checksum);

	}

	@Override
	protected final int size() {
		// Here 17 covers kind, length, flags, name, number, channel, mode, and checksum:
		// 1+2+1+8+2+1+1+1 = 17.
		return 17 + data.getData().length;
	}
}

/*
 * Holds the three bytes (type, subtype, flag) that follow the header in 0x10 and 0x30 packets;
 * subclasses write these first and add their own size to 3.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

public class CommonPacket extends Packet {

	public byte type = (byte) 0x3E;
	public byte subtype = 0x19;
	public byte flag;

	public CommonPacket(PacketHeader header) {
		super(header);
	}

	protected final void copyFrom(CommonPacket source) {
		type = source.type;
		subtype = source.subtype;
		flag = source.flag;
	}

	public final void readHeader(MidiBuffer buff) {
		type = buff.readByte();
		subtype = buff.readByte();
		flag = buff.readByte();
	}

	/**
	 * Empty because readHeader has already consumed these bytes, so a bare CommonPacket (flag
	 * 0x7F) reads no body.
	 */
	@Override
	public void readFrom(MidiBuffer buff) {
	}

	@Override
	protected void writeTo(MidiBuffer buff) {
		buff.writeByte(type);
		buff.writeByte(subtype);
		buff.writeByte(flag);
	}

	@Override
	protected int size() {
		return 3;
	}
}

/*
 * Holds the byte after 0xF0 and the next byte split into high and low nibbles. newFrame reserves
 * size plus 4 for the 0xF0, the magic byte, the nibble byte and the end marker.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

public final class PacketHeader {

	private byte magic = 0x43;
	public byte high, low;

	public final void readFrom(MidiBuffer buff) {
		magic = buff.readByte();
		int b = buff.readByte();
		low = (byte) (b & 0x0F);
		high = (byte) (b & 0xF0);
	}

	public final MidiBuffer newFrame(int size) {
		MidiBuffer buff = new MidiBuffer(size + 4);
		buff.writeByte((byte) 0xF0);
		buff.writeByte(magic);
		buff.writeByte((byte) (high | low));
		return buff;
	}

}

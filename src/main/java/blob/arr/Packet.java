/*
 * Base of all packets. encode asks the subclass for its body size, opens a frame through the
 * header, lets the subclass write the body, then closes with 0xF7.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

public abstract class Packet {

	public final PacketHeader header;

	public Packet(PacketHeader header) {
		this.header = header;
	}

	public abstract void readFrom(MidiBuffer buff);

	protected abstract void writeTo(MidiBuffer buff);

	protected abstract int size();

	public final MidiBuffer encode() {
		MidiBuffer buf = header.newFrame(size());
		writeTo(buf);
		// end of exclusive message
		buf.writeByte((byte) 0xF7);
		return buf;
	}
}

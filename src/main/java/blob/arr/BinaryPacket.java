/*
 * Carries an opaque byte payload after the three common bytes, and is also the dispatcher's
 * fallback for unrecognised flags.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

public final class BinaryPacket extends CommonPacket {

	public byte[] payload = new byte[0];

	public BinaryPacket(PacketHeader header) {
		super(header);
	}

	public BinaryPacket(PacketHeader header, CommonPacket commonHeader) {
		super(header);
		copyFrom(commonHeader);
	}

	@Override
	protected final void writeTo(MidiBuffer buff) {
		super.writeTo(buff);
		buff.writeBytes(payload);
	}

	@Override
	public final void readFrom(MidiBuffer buff) {
		super.readFrom(buff);
		int remains = buff.readable();
		// Drops the final 0xF7 end marker, so 11 readable bytes give a 10-byte payload.
		payload = buff.readBytes(remains - 1);
	}


	@Override
	protected final int size() {
		return super.size() + payload.length;
	}

}

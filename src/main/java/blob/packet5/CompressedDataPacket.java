/*
 * Sends a channel, a flag byte and a sequence number ahead of a payload that is deflated when it
 * is large. encodePayload sets bit 0 of flags when it compresses; write sends the stored bytes
 * unchanged, and read inflates them again when bit 0 is set.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.ByteRef;
import blob.data.LongBuffer;
import blob.storage.ZlibCodec;
import java.util.zip.DataFormatException;

public final class CompressedDataPacket extends Packet {
	public int channel;
	public byte flags;
	public int sequence;
	/**
	 * Across the class, this reference's offset is the payload length in bytes.
	 */
	public final ByteRef payload = new ByteRef();

	public CompressedDataPacket(PacketHeader header) {
		super(header);
		header.type = 12;
	}

	public final void encodePayload(ByteRef data) {
		payload.copyFrom(data);
		// The bit is cleared first so that a packet reused for small data does not keep an old
		// compressed flag.
		flags &= ~1;

		// Only payloads over 400 bytes are deflated: 401 bytes get bit 0 and compressed bytes,
		// while 400 bytes go out raw.
		if (payload.offset > 400) {
			flags |= 1;

			payload.bytes = ZlibCodec.deflate(data.bytes, data.offset, true);
			payload.offset = payload.bytes.length;
		}
	}

	@Override
	public final void read(LongBuffer packet) {
		channel = BigEndian.readInt16(packet);
		flags = packet.readByte();
		sequence = BigEndian.readInt16(packet);

		// The body starts with 5 bytes (2 channel, 1 flags, 2 sequence), so the payload is the
		// rest of the length.
		int size = header.length - 5;
		byte[] data;

		if ((flags & 0x1) != 0) {
			try {
				data = ZlibCodec.inflate(packet.getData(), packet.getReadPos(), size, true);

				packet.setReadPos(packet.getReadPos() + size);
			} catch (DataFormatException e) {
				return;
			}
		} else data = packet.readBytes(size);

		payload.bytes = data;
		payload.offset = data.length;
	}

	@Override
	protected final void write(LongBuffer packet) {
		BigEndian.writeInt16(packet, channel);

		packet.writeByte(flags);
		BigEndian.writeInt16(packet, sequence);

		packet.writeBytes(payload.bytes, payload.offset);
	}

	@Override
	protected final int size() {return 5 + payload.offset;}
}

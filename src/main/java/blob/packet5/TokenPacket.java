/*
 * Fixed 9-byte body: a 2-byte sessionId, a mode byte, 4 token bytes and a 2-byte nonce.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;

public final class TokenPacket extends Packet {
	public int sessionId;
	public byte mode;
	public byte[] token;
	public int nonce;

	public TokenPacket(PacketHeader header) {
		super(header);
		header.type = 11;
	}

	@Override
	public final void read(LongBuffer packet) {
		sessionId = BigEndian.readInt16(packet);
		mode = packet.readByte();

		token = packet.readBytes(4);

		nonce = BigEndian.readInt16(packet);
	}

	@Override
	protected final void write(LongBuffer packet) {
		BigEndian.writeInt16(packet, sessionId);
		packet.writeByte(mode);

		// token must hold exactly 4 bytes, as read produces. Otherwise the written body will not
		// match the 9 bytes that size reports.
		packet.writeBytes(token);
		BigEndian.writeInt16(packet, nonce);

	}

	@Override
	protected final int size() {return 5 + 4;}
}

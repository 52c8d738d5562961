/*
 * The body is one NUL-terminated ASCII string, so its size is the text length plus the terminator:
 * "ok" takes 3 bytes.
 */
package blob.packet5;

import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;

public final class TextPacket extends Packet {
	public String text = "";

	public TextPacket(PacketHeader header) {
		super(header);
		header.type = 14;
	}

	@Override
	public final void read(LongBuffer packet) {
		text = packet.readCString(512, StandardCharsets.US_ASCII);
	}

	@Override
	protected final void write(LongBuffer packet) {
		packet.writeString(text, StandardCharsets.US_ASCII);
		packet.writeByte((byte) 0);
	}

	@Override
	protected final int size() {return text.length() + 1;}
}

/*
 * Wraps text together with its UTF-8 bytes. utf8Length encodes and caches the bytes, and writeUtf8
 * writes the cache and then clears it, so utf8Length must run before every write.
 */
package blob.packet5;

import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;

public final class PacketString {
	String text;
	private byte[] bytes;

	public PacketString() {}

	public PacketString(String str) {text = str;}

	public final int utf8Length() {
		return (bytes = text.getBytes(StandardCharsets.UTF_8)).length;
	}

	public final void readUtf8(LongBuffer packet, int n) {
		text = new String(packet.readBytes(n), StandardCharsets.UTF_8);
	}

	public final void writeUtf8(LongBuffer packet) {
		packet.writeBytes(bytes);

		bytes = null;
	}
}

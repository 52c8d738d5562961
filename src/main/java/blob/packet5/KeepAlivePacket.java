/*
 * Type 0 packet with an empty body, so it serializes to the 5-byte header alone.
 */
package blob.packet5;

import blob.data.LongBuffer;

public final class KeepAlivePacket extends Packet {
	public KeepAlivePacket(PacketHeader header) {
		super(header);
		header.type = 0;
	}

	@Override public final void read(LongBuffer packet) {}
	@Override protected final void write(LongBuffer packet) {}
	@Override protected final int size() {return 0;}
}

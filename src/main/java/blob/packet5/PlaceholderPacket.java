/*
 * Empty-body packet that leaves the header's type code as it was, so it serializes back under the
 * code it was created for.
 */
package blob.packet5;

import blob.data.LongBuffer;

public final class PlaceholderPacket extends Packet {
	public PlaceholderPacket(PacketHeader header) {super(header);}

	@Override public final void read(LongBuffer packet) {}
	@Override protected final void write(LongBuffer packet) {}
	@Override protected final int size() {return 0;}
}

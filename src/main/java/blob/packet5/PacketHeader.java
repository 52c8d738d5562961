/*
 * Holds a packet's type code and body length; createPacket picks the packet class for the code.
 */
package blob.packet5;

import blob.data.LongBuffer;

public final class PacketHeader {
	public int type;
	public int length;

	/**
	 * Codes 4 to 7, 13 and 15 give a PlaceholderPacket. Code 0 and any code outside 1 to 15 give
	 * an anonymous packet that reads and writes nothing. The new packet shares this header instead
	 * of copying it.
	 */
	public final Packet createPacket() {
		switch (type) {
			case 1: return new ServerInfoPacket(this);
			case 2: return new NamedValuePacket(this);
			case 3: return new PropertyListPacket(this);
			case 4: return new PlaceholderPacket(this);
			case 5: return new PlaceholderPacket(this);
			case 6: return new PlaceholderPacket(this);
			case 7: return new PlaceholderPacket(this);
			case 8: return new EntryListPacket(this);

			case 9: return new IntArrayPacket(this);
			case 10: return new ValuePacket(this);
			case 11: return new TokenPacket(this);
			case 12: return new CompressedDataPacket(this);
			case 13: return new PlaceholderPacket(this);
			case 14: return new TextPacket(this);
			case 15: return new PlaceholderPacket(this);
		}

		return new Packet(this) {
			@Override public final void read(LongBuffer packet) {}
			@Override protected final void write(LongBuffer packet) {}
			@Override protected final int size() {return 0;}
		};
	}
}
